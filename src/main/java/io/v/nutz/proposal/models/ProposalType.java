/*
 * Nutz entity for table proposal_type, with an id, a type code and a type name, read through
 * getters.
 */
package io.v.nutz.proposal.models;

import org.nutz.dao.entity.annotation.Table;

@Table("proposal_type")
public class ProposalType {

    private String id;
    private String typeCode;
    private String typeName;

    public String getId() {
        return id;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }
}
