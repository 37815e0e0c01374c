package cn.tellazo.user.mvp.presenter

/**
 * Declared without a body or base class, unlike the other presenters.
 */
class HelperCenterDetailPresenter
