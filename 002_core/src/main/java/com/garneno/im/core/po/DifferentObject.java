/*
 * Generic holder for one changed field: its key, its display name, and its old and new values.
 */
package com.garneno.im.core.po;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DifferentObject<T> {
    private String key;
    private String keyName;
    private T oldF;
    private T newF;
}
