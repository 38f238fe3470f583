/*
 * Supplies option lists for mobile filter selects. Each method either queries one table or builds
 * a fixed set, then maps each record to a map with text and value keys. Every method except
 * getAllSession puts a leading "all" entry with a null value first. The values match filters
 * elsewhere: delegation ids and delegate type ids are what MProposalDelegateController compares
 * with db.dbtid and r.id, and state codes are what MIntegratedController compares with
 * info.stateCode.
 */
package io.v.nutz.mobile.proposal;

import io.v.nutz.annontation.ViReturn;
import io.v.nutz.dao.CndPlus;
import io.v.nutz.jdh.model.cb.Jdh_jdhxx;
import io.v.nutz.jdh.model.zzjg.Jdh_dbt;
import io.v.nutz.proposal.models.ProposalState;
import io.v.nutz.proposal.models.ProposalType;
import io.v.nutz.sys.models.Sys_dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.nutz.dao.Cnd;
import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.mvc.annotation.At;
import org.nutz.mvc.annotation.Ok;

@At("/mobile/proposal/common")
@Ok("json:full")
@IocBean
public class MProposalCommonController {

    @Inject
    private Dao dao;

    @At
    @ViReturn
    public Object getAllSession() {
        // Sessions are listed newest first by jdhkqsj, and no "all" entry is added, so every
        // option here carries a concrete session id.
        List<Jdh_jdhxx> list = dao.query(Jdh_jdhxx.class, Cnd.NEW().desc("jdhkqsj"));
        return list.stream().map(session -> new HashMap<String, Object>() {
            {
                put("text", session.getJdhallname());
                put("value", session.getId());
            }
        }).collect(Collectors.toList());
    }

    @At
    @ViReturn
    public Object getDelegation(String sessionId) {
        // Only delegations whose jdhid equals the given session id are returned, ordered by code.
        List<Jdh_dbt> list = dao.query(Jdh_dbt.class, Cnd.where("jdhid", "=", sessionId).asc("code"));
        List<HashMap> list2 = list.stream().map(delegation -> new HashMap<String, Object>() {
            {
                put("text", delegation.getDbtname());
                put("value", delegation.getId());
            }
        }).collect(Collectors.toList());
        // The null-valued "all" option is inserted at index 0 after mapping, so it always heads
        // the list ahead of the sorted delegations.
        list2.add(0, new HashMap<String, Object>() {
            {
                put("text", "代表团（全部）");
                put("value", null);
            }
        });
        return list2;
    }

    @At
    @ViReturn
    public Object getDelegateType() {

        // HashMap iteration does not follow insertion order, so the three types come out in an
        // order set by key hashes, not as written here.
        HashMap<String, String> delegateMap = new HashMap<String, String>() {
            {
                put("正式代表", "1427083503b74aa0885d104419b33170");
                put("列席代表", "f411b5965d364876830aa6d597491038");
                put("特邀代表", "f3ca7ab46f764753b13e4a755ef13265");
            }
        };

        List<Object> list = new ArrayList<>();
        // The "all" entry is added before the loop, so it stays first whatever order the map
        // yields.
        list.add(new HashMap<Object, Object>() {
            {
                put("text", "代表类型（全部）");
                put("value", null);
            }
        });
        delegateMap.forEach((key, value) -> {
            list.add(new HashMap<Object, Object>() {
                {
                    put("text", key);
                    put("value", value);
                }
            });
        });
        return list;
    }

    @At
    @ViReturn
    public Object getProposalType() {
        List<ProposalType> list = dao.query(ProposalType.class, Cnd.NEW().asc("typeCode"));
        List<HashMap> list2 = list.stream().map(proposalType -> new HashMap<String, Object>() {
            {
                put("text", proposalType.getTypeName());
                put("value", proposalType.getId());
            }
        }).collect(Collectors.toList());
        list2.add(0, new HashMap<String, Object>() {
            {
                put("text", "提案类型（全部）");
                put("value", null);
            }
        });
        return list2;
    }
    @At
    @ViReturn
    public Object getProposalDict() {
        // Only dictionary entries under one fixed parent id are listed, and the value is the entry
        // code rather than its id.
        List<Sys_dict> list = dao.query(Sys_dict.class, Cnd.where("parentId","=","d6e5b98e4e79440395531bb06cffb7dc"));
        List<HashMap> list2 = list.stream().map(dict -> new HashMap<String, Object>() {
            {
                put("text", dict.getName());
                put("value", dict.getCode());
            }
        }).collect(Collectors.toList());
        list2.add(0, new HashMap<String, Object>() {
            {
                put("text", "立案结果（全部）");
                put("value", null);
            }
        });
        return list2;
    }
    @At
    @ViReturn
    public Object getOpenProposalState() {
        CndPlus cnd=CndPlus.create();
        // Only enabled states are listed, ascending by stateCode, and the option value is the code
        // rather than the id.
        cnd.and("isEnable","=",true);
        cnd.asc("stateCode");
        List<ProposalState> stateList = dao.query(ProposalState.class, cnd);
        List<HashMap> stateList2 = stateList.stream().map(state -> new HashMap<String, Object>() {
            {
                put("text", state.getStateName());
                put("value", state.getStateCode());
            }
        }).collect(Collectors.toList());
        stateList2.add(0, new HashMap<String, Object>() {
            {
                put("text", "提案状态（全部）");
                put("value", null);
            }
        });
        return stateList2;
    }
}
