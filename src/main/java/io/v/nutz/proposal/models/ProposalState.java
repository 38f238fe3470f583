/*
 * Nutz entity for table proposal_state, pairing a state code with its display name.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.Table;

@Table("proposal_state")
public class ProposalState {

    private String stateCode;
    private String stateName;

    public String getStateCode() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }
}
