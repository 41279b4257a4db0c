package com.elterio.actmemo.executor;

import com.elterio.actmemo.App;
import com.elterio.actmemo.command.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues commands and runs them at once, on the caller's thread, through the shared
 * CommandHistory.
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private final List<Command> tasks = new ArrayList<Command>();

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	/**
	 * init and release both drop commands that have not run.
	 */
	public void init() {
		tasks.clear();
	}

	public void addTask(Command command) {
		tasks.add(command);
	}

	/**
	 * Runs in the order they were added. A command added while this runs is also run before it
	 * returns.
	 */
	public void execute() {
		while (!tasks.isEmpty()) {
			App.getCommandHistory().execute(tasks.remove(0));
		}
	}

	public void release() {
		tasks.clear();
	}
}
