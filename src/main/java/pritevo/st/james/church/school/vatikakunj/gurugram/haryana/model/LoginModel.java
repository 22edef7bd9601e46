/*
 * Holds one student's login id, name, class and section as public mutable fields, in the order
 * DBHelper stores them.
 */
package pritevo.st.james.church.school.vatikakunj.gurugram.haryana.model;

public class LoginModel {
    public String loginId, studentName, className, sectionName;

    public LoginModel(String loginId, String studentName, String className, String sectionName) {
        this.loginId = loginId;
        this.studentName = studentName;
        this.className = className;
        this.sectionName = sectionName;
    }
}
