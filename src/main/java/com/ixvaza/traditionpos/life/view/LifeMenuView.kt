package com.ixvaza.traditionpos.life.view

interface LifeMenuView {
    /** The fine class names of the life circle menu. */
    fun showMenu(list: List<String>?)
}
