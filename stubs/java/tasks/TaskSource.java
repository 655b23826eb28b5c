// Stand-in for Play's TaskCompletionSource (the source of a request's task), as PickerDialogClickListener's update
// kind builds it.
package tasks;

public class TaskSource {
}
