/*
 * An empty entry point: running it does nothing and exits at once.
 */
package com.belterex.Drive.client;

public class CS {

    public static void main(String[] args) {

    }

}
