/*
 * Exhibitor page screen with the name "FacultyLogin", which the tests expect at the end of its
 * loaded URL.
 */
package in.prometheus.criticare.MainActivity;

import in.prometheus.criticare.Exhibitor.Exhibitor;

public class FacultyLoginActivity extends Exhibitor {

    @Override
    protected String page() {
        return "FacultyLogin";
    }
}
