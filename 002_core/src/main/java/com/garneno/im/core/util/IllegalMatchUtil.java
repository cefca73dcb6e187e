/*
 * Matches text against a dictionary whose entries are comma-separated groups of words, and an
 * entry matches only when all of its words occur in the text. init builds a character trie rooted
 * in firstcharNodeMap and records a bit mask of each entry's words. check walks the trie from
 * every text position, ORs the words it finds into a per-call mask and returns the first entry
 * whose mask is complete. init must run before check, and check keeps no state between calls.
 */
package com.garneno.im.core.util;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class IllegalMatchUtil {

    /**
     * Trie node; children are searched linearly, and indexes holds the entry and word position of
     * every word that ends at this node.
     */
    static class Node {
        public List<Node> children = null;
        public char c = 0;
        public List<int[]> indexes = null;

        /**
         * Appends without checking for an existing child with this char, so init looks the char up
         * first.
         */
        public void addChild(char c) {
            if (children == null) {
                children = new LinkedList<Node>();
            }
            Node n = new Node();
            n.c = c;
            children.add(n);
        }

        public Node getChild(char c) {
            if (children != null) {
                for (Node n : children) {
                    if (n.c == c) {
                        return n;
                    }
                }
                return null;
            } else {
                return null;
            }
        }

        public void addIndex(int[] i) {
            if (indexes == null) {
                indexes = new LinkedList<int[]>();
            }
            indexes.add(i);
        }
    }

    int size = 0;
    HashMap<Character, Node> firstcharNodeMap = new HashMap<Character, Node>();
    /**
     * Per entry, bit t+1 is set for each nonempty word at position t, e.g. "ab,cd" gives 2 | 4 =
     * 6.
     */
    int[] valuewhenmathced = null;
    List<String> dic = null;

    /**
     * A null or empty list returns early and leaves any current dictionary in place; empty words,
     * as in "ab,,cd" (expected mask 2 | 8 = 10), add no bit and so are not required.
     */
    public void init(List<String> l) {
        if (l == null || l.size() == 0) {
            return;
        }
        dic = l;
        size = l.size();
        valuewhenmathced = new int[size];
        int maxlength = 0;
        for (int s = 0; s < l.size(); s++) {
            String words = l.get(s);
            String[] sevwords = words.split(",");
            for (int t = 0; t < sevwords.length; t++) {
                String word = sevwords[t];
                if (word == null || word.length() == 0) {
                    continue;
                }
                if (word.length() > maxlength) {
                    maxlength = word.length();
                }
                char[] chars = word.toCharArray();
                Node tempnode = null;
                for (int i = 0; i < chars.length; i++) {
                    char c = chars[i];
                    if (i == 0) {
                        tempnode = firstcharNodeMap.get(c);
                        if (tempnode == null) {
                            tempnode = new Node();
                            tempnode.c = c;
                            firstcharNodeMap.put(c, tempnode);
                        }
                    } else {
                        if (tempnode.getChild(c) == null) {
                            tempnode.addChild(c);
                        }
                        tempnode = tempnode.getChild(c);
                    }
                    if (i == chars.length - 1) {
                        // 每个逗号分隔的词占一位，全部命中时该条目才算匹配
                        tempnode.addIndex(new int[]{s, t});
                        valuewhenmathced[s] |= (1 << (t + 1));
                    }
                }
            }
        }


    }

    /**
     * Returns the first entry, in the order its words are found, whose words all appear in any
     * order and possibly overlapping, else null; e.g. with "ab,cd" and text "xcdab", cd sets 4 at
     * i=1, ab sets 2 at i=3, the mask reaches 6 and "ab,cd" is returned.
     */
    public String check(String s) {
        if (s == null || s.length() == 0) {
            return null;
        }
        char[] allchars = s.toCharArray();
        int[] zero = new int[this.size];
        int alllength = allchars.length;
        for (int i = 0; i < alllength; i++) {
            char c = allchars[i];
            Node node = this.firstcharNodeMap.get(c);
            int j = 1;
            // Follows the text from position i while the trie has a child for the next char,
            // checking the words that end at each node, so shorter and longer words sharing a
            // prefix are both seen.
            while (node != null) {
                List<int[]> indexes = node.indexes;
                if (indexes != null) {
                    for (int[] index : indexes) {
                        zero[index[0]] |= (1 << (index[1] + 1));
                        if (zero[index[0]] == this.valuewhenmathced[index[0]]) {
                            return this.dic.get(index[0]);
                        }
                    }
                }
                if ((i + j) < alllength) {
                    node = node.getChild(allchars[i + j]);
                    j++;
                } else {
                    node = null;
                }
            }
        }
        return null;
    }
}
