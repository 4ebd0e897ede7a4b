package com.jalvinor.base.modle

/**
 * A status event posted on RxBus; 2122 tells that a WeChat account was bound.
 */
class BaseStatusBean(val code: Int, val msg: String)
