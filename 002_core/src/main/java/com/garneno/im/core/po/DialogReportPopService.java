/*
 * Empty interface that declares no methods, so implementers must provide nothing.
 */
package com.garneno.im.core.po;

public interface DialogReportPopService {
}
