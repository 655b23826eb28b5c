// Stand-in for ConstraintLayout's solver PriorityGoalRow, as MultiRoleHolder's goal-variable accessor (kind 2) holds it.
package solver;

public class Row {
}
