/*
 * Interface with no members; DefaultSessionFactory implements it.
 */
package com.bytedance.android.ad;

public interface SessionFactory {
}
