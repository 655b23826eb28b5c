package common;

/** Receives the steps of a background task (MultiTask): each step done, then the whole task. */
public interface TaskListener {
    void onNext();

    void onCompleted();
}
