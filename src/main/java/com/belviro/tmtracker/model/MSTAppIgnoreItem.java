package com.belviro.tmtracker.model;

/**
 * A package of the ignore table, left out of the usage lists.
 */
public class MSTAppIgnoreItem {
    public String mPackageName;
}
