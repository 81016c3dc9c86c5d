/*
 * A final concrete fragment that adds nothing to AbstractHomeFragment2's behavior.
 */
package ru.galnelio.osnova.mvvm.fragment;

public final class HomeFragment2 extends AbstractHomeFragment2 {

}
