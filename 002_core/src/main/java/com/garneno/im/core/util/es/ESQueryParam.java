/*
 * Collects Elasticsearch query conditions through chainable add methods that each return this, for
 * ESQueryBuilder to read back through the getters. Each collection is created on its first add, so
 * a getter returns null until then. Term, prefix and terms maps are keyed by field, so adding the
 * same field again replaces the earlier value.
 */
package com.garneno.im.core.util.es;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ESQueryParam {
    private Map<String, Object> mustTermQuery;
    private Map<String, Object> mustNotTermQuery;
    private Map<String, Object> shouldTermQuery;
    private Map<String, Object[]> inTermsQuery;
    private Map<String, Boolean> sortDesc;
    private Map<String, String> mustPrefixQuery;
    private Set<Range> rangeQuery;

    public ESQueryParam addMustTerm(String key, Object value){
        if(mustTermQuery == null){
            mustTermQuery = new HashMap<>();
        }
        mustTermQuery.put(key, value);
        return this;
    }

    public ESQueryParam addMustNotTerm(String key, Object value){
        if(mustNotTermQuery == null){
            mustNotTermQuery = new HashMap<>();
        }
        mustNotTermQuery.put(key, value);
        return this;
    }

    public ESQueryParam addShouldTerm(String key, Object value){
        if(shouldTermQuery == null){
            shouldTermQuery = new HashMap<>();
        }
        shouldTermQuery.put(key, value);
        return this;
    }

    public ESQueryParam addSort(String sortFiled, boolean desc){
        if(sortDesc == null){
            // Insertion order sets sort priority; adding a field again updates its direction but
            // keeps its first position.
            sortDesc = new LinkedHashMap<>();
        }
        sortDesc.put(sortFiled, desc);
        return this;
    }

    public ESQueryParam addMustPrefix(String key, String prefix){
        if(mustPrefixQuery == null){
            mustPrefixQuery = new HashMap<>();
        }
        mustPrefixQuery.put(key, prefix);
        return this;
    }

    public ESQueryParam addRangeQuery(Range range){
        if(rangeQuery == null){
            rangeQuery = new HashSet<>();
        }
        rangeQuery.add(range);
        return this;
    }

    public ESQueryParam addInTerms(String key,Object... terms){
        // Rejects only a null array passed as the varargs; calling with no terms stores an empty
        // array.
        Objects.requireNonNull(terms);
        if(inTermsQuery == null){
            inTermsQuery = new HashMap<>();
        }
        // The array is stored as passed, so later changes to it by the caller show up in the built
        // query.
        inTermsQuery.put(key, terms);
        return this;
    }

    public Map<String, Object> getMustTermQuery() {
        return mustTermQuery;
    }

    public Map<String, Object> getMustNotTermQuery() {
        return mustNotTermQuery;
    }

    public Map<String, Object> getShouldTermQuery() {
        return shouldTermQuery;
    }

    public Map<String, Object[]> getInTermsQuery() {
        return inTermsQuery;
    }

    public Map<String, Boolean> getSortDesc() {
        return sortDesc;
    }

    public Map<String, String> getMustPrefixQuery() {
        return mustPrefixQuery;
    }

    public Set<Range> getRangeQuery() {
        return rangeQuery;
    }

}
