package laser.lj.ast.structure;

/**
 * Stand-in for the Little-JIL model's interface declaration of a step (parameter, exception,
 * channel, resource or message), written for this plug-in from its callers.
 */
public class InterfaceDeclaration {
	public enum DeclarationKind {
		IN_PARAMETER, OUT_PARAMETER, IN_OUT_PARAMETER, LOCAL_PARAMETER, EXCEPTION, CHANNEL, RESOURCE,
		RESOURCE_COLLECTION, RESOURCE_COLLECTION_ITERATOR, RESOURCE_COLLECTION_USE, RESOURCE_USE, MESSAGE
	}

	/**
	 * The template of the declared object.
	 */
	public static class Template {
		private String objectType_;

		public Template(String objectType) {
			objectType_ = objectType;
		}

		public String getObjectType() {
			return objectType_;
		}
	}

	private DeclarationKind declarationKind_;
	private String name_;
	private Template template_;

	public InterfaceDeclaration(DeclarationKind declarationKind, String name, String objectType) {
		declarationKind_ = declarationKind;
		name_ = name;
		template_ = new Template(objectType);
	}

	public DeclarationKind getDeclarationKind() {
		return declarationKind_;
	}

	public String getName() {
		return name_;
	}

	public Template getTemplate() {
		return template_;
	}
}
