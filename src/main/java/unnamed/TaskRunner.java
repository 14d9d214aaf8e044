package unnamed;

/**
 * Execute tasks sequentially.
 * 
 */

public class TaskRunner implements Runnable {
	
	private static TaskRunner instance;
		
	private static Object lock;
	
	private boolean stopped = true;
	
	private Task[] tasks;
	
	private boolean pending;
	
	private TaskRunner() {
		// Each construction replaces the shared lock object.
		lock = new Object();
		stopped = false;
	}
	
	public void start(int initSize) {
		if (initSize <= 0) {
			throw new RuntimeException("Size of pool cannot be less than or equal 0");
		}
		tasks = new Task[initSize];
		stopped = false;
		new Thread(this).start();
	}
	
	public void submit(Task task) {
		if (tasks == null)
			return;
		// When every slot is full the task is dropped without notice.
		for (int i = 0; i < tasks.length; i++) {
			if (tasks[i] == null) {
				tasks[i] = task;
				try {
					synchronized (lock) {
						pending = true;
						lock.notify();
					}
				} catch (Exception e) {
					try {
						synchronized (lock) {
							lock.notify();
						}
					} catch (Exception ex) {
					}
				}
				return;
			}
		}
	}
	
	public void run() {
		while (!stopped) {
			// run every pending task
			while (true) {
				boolean ranAny = false;
				// Tasks run on this thread in slot order; a slot frees only after its task
				// returns.
				for (int i = 0; i < tasks.length; i++) {
					if (tasks[i] != null) {
						ranAny = true;
						tasks[i].execute();
						tasks[i] = null;
					}
				}
				// Rescan until a pass finds nothing, since tasks may be submitted while running.
				if (ranAny) {					
					continue;
				}
				// no task left, so wait for a new one
				try {
					synchronized (lock) {
						// A submit or stop since the scan is seen here, so its notify is not lost.
						if (!pending && !stopped)
							lock.wait();
						pending = false;
						break;
					}		
				} catch (Exception e) {
					// break loop and begin getting next task
					break;
				}				
			}
		} // end outer loop
	}
	
	public static TaskRunner getInstance() {
		if (instance == null) {
			instance = new TaskRunner();
		}
		return instance;
	}

	public void stop() {
		stopped = true;
		synchronized (lock) {
			lock.notify();
		}
	}
	
}
