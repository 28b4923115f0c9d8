/*
 * Pairs each remote call with its request method and operator string; AddItems is sent as POST to
 * "addItems".
 */
package com.pelneria.android.surge9.propertymanager.model.constant

import app.platform.net.constant.RequestMethod

enum class CallType constructor(val requestMethod: RequestMethod, val requestOperator: String) {
    AddItems(RequestMethod.POST, "addItems");
    }
