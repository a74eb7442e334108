/*
 * Gson shape of the initial_config answer: four option lists whose entries pair an id with a
 * title, plus two message strings and a background string. MainActivity copies the lists into its
 * own. PreferencesUtil keeps the whole data as JSON, and getLayoutBg reads layout_bg from it.
 */
package com.dorlatia.network.response

class InitialConfigResponse(var data: InitialConfigData? = null) : BaseResponse() {
    data class InitialConfigData(
        var residence: List<ResidenceData> = listOf(),
        var education: List<EducationData> = listOf(),
        var gender: List<GenderData> = listOf(),
        var constellation: List<ConstellationData> = listOf(),
        var base_to_other_message: String? = null,
        var vip_to_base_message: String? = null,
        var layout_bg: String? = null,
    )

    data class ResidenceData(var residence_id: Int = 0, var title: String = "")
    data class EducationData(var education_id: Int = 0, var title: String = "")
    data class GenderData(var gender_id: Int = 0, var title: String = "")
    data class ConstellationData(var constellation_id: Int = 0, var title: String = "")
}
