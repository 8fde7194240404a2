/*
 * Exhibitor page screen whose only change is the page name "ScientificCommittee".
 */
package in.prometheus.criticare.SciCommittee;

import in.prometheus.criticare.Exhibitor.Exhibitor;

public class SciCommittee extends Exhibitor {

    @Override
    protected String page() {
        return "ScientificCommittee";
    }
}
