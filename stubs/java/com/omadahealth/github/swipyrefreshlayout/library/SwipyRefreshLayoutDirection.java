package com.omadahealth.github.swipyrefreshlayout.library;

/**
 * Stand-in for Swipy's SwipyRefreshLayoutDirection (the served swipy classes need support-v4 classes
 * that nothing serves): the edge a refresh was pulled from.
 */
public enum SwipyRefreshLayoutDirection {
    TOP, BOTTOM
}
