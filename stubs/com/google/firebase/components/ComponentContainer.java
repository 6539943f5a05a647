// Stand-in for Firebase's component container (handed on, not called here).
package com.google.firebase.components;

public interface ComponentContainer {
}
