/*
 * Stand-in for the LitePal ORM base class (not served); nothing is called on it.
 */
package org.litepal.crud;

/**
 * Unlike LitePal's class, this one has no save, update or delete methods.
 */
public class LitePalSupport {
}
