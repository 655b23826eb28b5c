package app.task;

/**
 * Base class for a single task.
 */
public abstract class Job {

    /**
     * Execute the task.
     */
    public abstract void execute();

    /**
     * Return the result.
     */
    public abstract Object getResult();

}
