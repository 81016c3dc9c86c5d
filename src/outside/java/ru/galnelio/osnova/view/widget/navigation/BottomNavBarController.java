/*
 * Exposes the bottom navigation bar's navigation object to whoever holds the controller.
 */
package ru.galnelio.osnova.view.widget.navigation;

public interface BottomNavBarController {
    BottomNavBarNavigation getNavigation();
}
