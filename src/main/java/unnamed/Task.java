package unnamed;

/**
 * A unit of work for TaskRunner, also the callback handed to GameState.purchase.
 */
public abstract class Task {

	/**
	 * Subclasses put the work here; the caller decides when it runs.
	 */
	public abstract void execute();
}
