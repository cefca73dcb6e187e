/*
 * Turns an ESQueryParam into an Elasticsearch bool query wrapped in a constant_score query, and
 * sets that query and any sort clauses on the caller's SearchSourceBuilder. Term, prefix, terms
 * and range conditions go into filter context, must-not terms into mustNot, and should terms into
 * should clauses with a minimum-should-match count. The inner bool builder is returned so callers
 * can add more clauses; because the wrapper holds that same instance, later additions still reach
 * the query set on searchBuilder.
 */
package com.garneno.im.core.util.es;

import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.ConstantScoreQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ESQueryBuilder {

    private final static Logger log = LoggerFactory.getLogger(ESQueryBuilder.class);

    /**
     * With the default of 1, at least one should clause must match whenever any should terms were
     * added.
     */
    private static final int DEFAULT_MINIMUM_SHOULD_MATCH = 1;

    public static BoolQueryBuilder builderQuery(ESQueryParam param,
                                         SearchSourceBuilder searchBuilder) {
        return builderQuery(param, searchBuilder, DEFAULT_MINIMUM_SHOULD_MATCH);
    }

    public static BoolQueryBuilder builderQuery(ESQueryParam param,
                                         SearchSourceBuilder searchBuilder,
                                         int shouldMatchNum) {
        BoolQueryBuilder boolQueryBuilder = QueryBuilders.boolQuery();
        // Constant score gives every hit the same score, so only filtering and sort order decide
        // results.
        ConstantScoreQueryBuilder constantScoreQueryBuilder = QueryBuilders.constantScoreQuery(boolQueryBuilder);

        // Null or empty maps add no clause; if nothing is added the bool query has no clauses and
        // matches all documents.
        if (param.getMustTermQuery() != null && param.getMustTermQuery().size() > 0) {
            param.getMustTermQuery().forEach((k, v) -> boolQueryBuilder.filter(QueryBuilders.termQuery(k, v)));
        }

        if (param.getMustNotTermQuery() != null && param.getMustNotTermQuery().size() > 0) {
            param.getMustNotTermQuery().forEach((k, v) -> boolQueryBuilder.mustNot(QueryBuilders.termQuery(k, v)));
        }

        if (param.getShouldTermQuery() != null && param.getShouldTermQuery().size() > 0) {

            param.getShouldTermQuery()
                    .forEach((k, v) -> boolQueryBuilder.should(
                            QueryBuilders.constantScoreQuery(QueryBuilders.termQuery(k, v))).minimumShouldMatch(shouldMatchNum));

        }

        if (param.getMustPrefixQuery() != null && param.getMustPrefixQuery().size() > 0) {
            param.getMustPrefixQuery().forEach((k, v) -> boolQueryBuilder.filter(QueryBuilders.prefixQuery(k, v)));
        }

        if (param.getInTermsQuery() != null && param.getInTermsQuery().size() > 0) {
            param.getInTermsQuery().forEach((k, v) -> boolQueryBuilder.filter(QueryBuilders.termsQuery(k, v)));
        }

        if (param.getRangeQuery() != null && param.getRangeQuery().size() > 0) {
            param.getRangeQuery().forEach(r -> {
                // Range constructors set both include flags to false, so Range("f", 10L) becomes
                // gt 10 with no upper bound.
                RangeQueryBuilder rangeQueryBuilder = new RangeQueryBuilder(r.getFiled());
                if (r.getMin() != null && r.getIncludeMin()) {
                    rangeQueryBuilder.gte(r.getMin());
                }

                if (r.getMin() != null && !r.getIncludeMin()) {
                    rangeQueryBuilder.gt(r.getMin());
                }

                if (r.getMax() != null && r.getIncludeMax()) {
                    rangeQueryBuilder.lte(r.getMax());
                }

                if (r.getMax() != null && !r.getIncludeMax()) {
                    rangeQueryBuilder.lt(r.getMax());
                }

                boolQueryBuilder.filter(rangeQueryBuilder);
            });
        }

        if (param.getSortDesc() != null && param.getSortDesc().size() > 0) {
            // sortDesc keeps insertion order, so earlier fields sort first; true maps to DESC and
            // false to ASC.
            param.getSortDesc().forEach((k, v) -> searchBuilder.sort(k, v ? SortOrder.DESC : SortOrder.ASC));
        }

        // Replaces any query already set on searchBuilder.
        searchBuilder.query(constantScoreQueryBuilder);
        return boolQueryBuilder;
    }

}
