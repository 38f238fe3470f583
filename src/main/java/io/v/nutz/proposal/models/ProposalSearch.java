/*
 * Proposal search filters (a keyword, a type id and a result code), held as strings and exposed
 * only through getters.
 */
package io.v.nutz.proposal.models;

public class ProposalSearch {

    private String searchKeyWord;
    private String proposalTypeId;
    private String proposalResultCode;

    public String getSearchKeyWord() {
        return searchKeyWord;
    }

    public String getProposalTypeId() {
        return proposalTypeId;
    }

    public String getProposalResultCode() {
        return proposalResultCode;
    }
}
