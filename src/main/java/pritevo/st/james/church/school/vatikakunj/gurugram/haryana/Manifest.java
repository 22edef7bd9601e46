/*
 * Holds the app's package-scoped permission name as a constant string for other code to reference.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="pritevo.st.james.church.school.vatikakunj.gurugram.haryana.permission.C2D_MESSAGE";
  }
}
