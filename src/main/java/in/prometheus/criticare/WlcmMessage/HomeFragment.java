/*
 * Exhibitor page screen whose only change is the page name "WelcomeMessages".
 */
package in.prometheus.criticare.WlcmMessage;

import in.prometheus.criticare.Exhibitor.Exhibitor;

public class HomeFragment extends Exhibitor {

    @Override
    protected String page() {
        return "WelcomeMessages";
    }
}
