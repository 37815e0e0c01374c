/*
 * Declares an empty class with no supertype, members or constructor parameters.
 */
package cn.tellazo.user.mvp.presenter

class HelperCenterDetailPresenter
