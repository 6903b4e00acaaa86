package eltanor.ui;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks one after another on a background daemon thread, off the caller's thread.
 */
public class TimerRunner {
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "TimerRunner");
		thread.setDaemon(true);
		return thread;
	});

	public interface Task {
		void execute();
	}

	private TimerRunner() {
	}

	public static void execute(Task task) {
		executor.execute(task::execute);
	}
}
