/*
 * Exhibitor page screen whose only change is the page name "AboutCity".
 */
package in.prometheus.criticare.HyderabadCity;

import in.prometheus.criticare.Exhibitor.Exhibitor;

public class CityFragment extends Exhibitor {

    @Override
    protected String page() {
        return "AboutCity";
    }
}
