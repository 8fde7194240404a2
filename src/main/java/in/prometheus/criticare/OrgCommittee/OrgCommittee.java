/*
 * Exhibitor page screen whose only change is the page name "OrganizingCommittee".
 */
package in.prometheus.criticare.OrgCommittee;

import in.prometheus.criticare.Exhibitor.Exhibitor;

public class OrgCommittee extends Exhibitor {

    @Override
    protected String page() {
        return "OrganizingCommittee";
    }
}
