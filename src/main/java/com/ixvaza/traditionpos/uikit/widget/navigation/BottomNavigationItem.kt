package com.ixvaza.traditionpos.uikit.widget.navigation

/**
 * One bottom bar entry: its icons, its title and the id reported when it is selected.
 */
class BottomNavigationItem(val iconRes: Int, val selectedIconRes: Int, val title: String, val id: Int)
