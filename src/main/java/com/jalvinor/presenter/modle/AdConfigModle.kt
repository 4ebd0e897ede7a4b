package com.jalvinor.presenter.modle

/**
 * This holds ListBean, the link rows that IndexUrlAdapter shows.
 */
class AdConfigModle {
    /**
     * A home-page link: title is HTML; type picks how url opens (see IndexUrlAdapter).
     */
    class ListBean(var title: String? = null, var url: String? = null, var type: Int = 0)
}
