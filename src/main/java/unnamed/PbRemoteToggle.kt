/*
 * Holds eight independent on/off switches and moves them between the object and a flat list.
 * toList writes the fields in declaration order and fromList reads them back from the same indices
 * 0 to 7, so the constructor and both methods must change together. A round trip gives an equal
 * object, because the data class compares all eight fields.
 */
package unnamed

data class PbRemoteToggle(
    val seamLeadDemandsToggle: Boolean,
    val starterBatterySohToggle: Boolean,
    val starNextServiceDemandsSlcsToggle: Boolean,
    val shiftCbsSeamLeadToggle: Boolean,
    val selfHelpCategoryToggle: Boolean,
    val remoteActionsToggle: Boolean,
    val attestationToggle: Boolean,
    val forceUpdateOauthConfigToggle: Boolean,
) {
    fun toList(): List<Any?> {
        return listOf(
            seamLeadDemandsToggle,
            starterBatterySohToggle,
            starNextServiceDemandsSlcsToggle,
            shiftCbsSeamLeadToggle,
            selfHelpCategoryToggle,
            remoteActionsToggle,
            attestationToggle,
            forceUpdateOauthConfigToggle,
        )
    }

    override fun toString(): String {
        return "PbRemoteToggle(seamLeadDemandsToggle=$seamLeadDemandsToggle, starterBatterySohToggle=$starterBatterySohToggle, starNextServiceDemandsSlcsToggle=$starNextServiceDemandsSlcsToggle, shiftCbsSeamLeadToggle=$shiftCbsSeamLeadToggle, selfHelpCategoryToggle=$selfHelpCategoryToggle, remoteActionsToggle=$remoteActionsToggle, attestationToggle=$attestationToggle, forceUpdateOauthConfigToggle=$forceUpdateOauthConfigToggle)"
    }

    companion object {
        /**
         * Every entry must be a non-null Boolean: a null or another type at any index throws, and
         * a list shorter than eight throws IndexOutOfBoundsException. Entries past index 7 are
         * ignored.
         */
        fun fromList(pigeonVar_list: List<Any?>): PbRemoteToggle {
            val seamLeadDemandsToggle = pigeonVar_list[0] as Boolean
            val starterBatterySohToggle = pigeonVar_list[1] as Boolean
            val starNextServiceDemandsSlcsToggle = pigeonVar_list[2] as Boolean
            val shiftCbsSeamLeadToggle = pigeonVar_list[3] as Boolean
            val selfHelpCategoryToggle = pigeonVar_list[4] as Boolean
            val remoteActionsToggle = pigeonVar_list[5] as Boolean
            val attestationToggle = pigeonVar_list[6] as Boolean
            val forceUpdateOauthConfigToggle = pigeonVar_list[7] as Boolean
            return PbRemoteToggle(
                seamLeadDemandsToggle,
                starterBatterySohToggle,
                starNextServiceDemandsSlcsToggle,
                shiftCbsSeamLeadToggle,
                selfHelpCategoryToggle,
                remoteActionsToggle,
                attestationToggle,
                forceUpdateOauthConfigToggle,
            )
        }
    }
}
