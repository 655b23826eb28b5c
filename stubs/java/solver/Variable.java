// Stand-in for ConstraintLayout's solver SolverVariable, as MultiRoleHolder's goal-variable accessor (kind 2) prints
// its goal strength vector (values, one per strength level).
package solver;

public class Variable {
    public final float[] values = new float[9];
}
