/*
 * Renders the proposal writing page at the controller root through a Beetl template.
 */
package io.v.nutz.mobile.proposal;

import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;

@IocBean
@At("/mobile/proposal/WriteProposal")
@Ok("json:full")
public class MProposalWriteProposalCon {

    @At("")
    @Ok("beetl:/mobile/proposal/writeproposal.html")
    public void index() {
    }

}
