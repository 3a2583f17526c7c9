// Stand-in for the Dirichlet ad SDK's location, which can't be had here.
package com.tapsdk.tapad.group;

public class DirichletAdLocation {
    public DirichletAdLocation(double longitude, double latitude, double accuracy) {
    }
}
