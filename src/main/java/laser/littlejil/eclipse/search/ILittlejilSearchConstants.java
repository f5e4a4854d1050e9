package laser.littlejil.eclipse.search;

/**
 * Parameters for searching within a Little-JIL model.
 */
public interface ILittlejilSearchConstants {
	static final int STEP = 0;
	static final int EXCEPTION = 1;
	static final int PARAMETER = 2;
	static final int CHANNEL = 3;
	static final int RESOURCE = 4;
	static final int MESSAGE = 5;
}
