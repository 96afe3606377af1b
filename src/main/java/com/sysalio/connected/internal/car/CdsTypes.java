/*
 * Maps the integer codes of vehicle, audio, climate and display signals to Java enums, with one
 * nested enum per signal and each constant holding its numeric code. Most of the enums build a
 * static HashMap from code to constant once, when the enum is initialized. They expose toEnum,
 * which turns a received Integer back into a constant. For any code the table lacks, and for null,
 * toEnum returns a fixed fallback constant, so it never hands back null. The other enums only go
 * from constant to code, through their code field. Codes are independent of declaration order, so
 * ordinal() must not be used in their place.
 */
package com.sysalio.connected.internal.car;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no state or methods of its own and only groups the nested enums. Nested enums are implicitly
 * static, so callers name them as CdsTypes.ESeatOccupancyPS and so on, without an enclosing
 * instance.
 */
public class CdsTypes {

    /**
     * Constants are not in numeric order. SOPS_SitzmitKindersitzbelegt has code 1 but is declared
     * last, so its ordinal is 5, while SOPS_Sitzbelegt has ordinal 1 and code 3. Convert between
     * numbers and constants only through mValue and toEnum, never through ordinal() or
     * values()[n].
     */
    public enum ESeatOccupancyPS {

        SOPS_Sitznichtbelegt(0),
        SOPS_Sitzbelegt(3),
        SOPS_Erkennungssystemnichtvorhanden(4),
        SOPS_WertInitialisierung(6),
        SOPS_Signalungueltig(7),
        SOPS_SitzmitKindersitzbelegt(1);
        /**
         * Static and filled in the static block rather than in the constructor. Enum constants are
         * constructed before the enum's other static fields are initialized, and an enum
         * constructor is not allowed to refer to such a field.
         */
        private static final Map<Integer, ESeatOccupancyPS> REVERSE_LOOKUP;


        static {
            // values() returns a fresh array, used here only for its length as the initial
            // capacity. HashMap still grows past its load factor on its own, so this number is a
            // sizing hint, not a limit.
            REVERSE_LOOKUP = new HashMap<Integer, ESeatOccupancyPS>(ESeatOccupancyPS.values().length);

            for (final ESeatOccupancyPS ese : ESeatOccupancyPS.values()) {
                // The int code is autoboxed to an Integer key. Lookups compare keys with equals,
                // so a caller's Integer does not need to be the same object. All six codes are
                // distinct, so every constant is reachable.
                REVERSE_LOOKUP.put(ese.mValue, ese);
            }
        }
        /**
         * Wire code of the constant, set once by the constructor. It is package-private and not
         * final, and it is the only link from a constant back to its number.
         */
        int mValue;

        ESeatOccupancyPS(int value) {
            mValue = value;
        }

        /**
         * Looks the code up in REVERSE_LOOKUP. Codes with no constant, such as 2 or 5, fall back
         * to SOPS_Signalungueltig. Example: toEnum(3) returns SOPS_Sitzbelegt, and toEnum(2)
         * returns SOPS_Signalungueltig.
         */
        public static ESeatOccupancyPS toEnum(Integer value) {

            ESeatOccupancyPS result = REVERSE_LOOKUP.get(value);

            // HashMap.get returns null both for a key that is absent and for a null argument,
            // because none of the stored keys is null. This one check therefore covers unknown
            // codes and null input alike.
            if (result == null) {
                result = SOPS_Signalungueltig;
            }

            return result;
        }




    }

    /**
     * Forward-only: no reverse lookup is defined, so a received number can only be matched against
     * each constant's mValue by hand. Codes 2 to 14 have no constant.
     */
    public enum ECrashStatus { CS_KeinCrash(0),
        CS_SehrleichterbissehrschwererCrash(1),
        CS_Signalungueltig(15);

        int mValue;

        ECrashStatus(int value) {
            mValue = value;
        }

    }

    /**
     * Codes 0 to 3 happen to equal the ordinals here, but only mValue is tied to the code.
     * Reordering the constants would change ordinal() and leave mValue as it is.
     */
    public enum EPDCStatus { PDCS_Reserviert(0),
        PDCS_PDCaktiv(1),
        PDCS_PDCnichtaktiv(2),
        PDCS_Signalungueltig(3);

        int mValue;

        EPDCStatus(int value) {
            mValue = value;
        }
    }

    /**
     * The fallback is MSN_Reserved, which is also the constant for code 0. So toEnum(0) and
     * toEnum(9) both return MSN_Reserved, and a caller cannot tell a code-0 signal from an unknown
     * one. Codes 6 to 127 have no constant of their own.
     */
    public enum EMetricSystemNav {

        MSN_Reserved(0),
        MSN_Default(1),
        MSN_Metric(2),
        MSN_ImperialGB(3),
        MSN_ImperialUS(4),
        MSN_Reservedforfutureextensionsofthestandard(5),
        MSN_Reservedforproprietaryextensions(128);

        private static final Map<Integer, EMetricSystemNav> REVERSE_LOOKUP;

        static {
            // Runs during class initialization, which the JVM performs once and under its own
            // lock. The map is therefore fully filled before any thread can reach toEnum, and
            // nothing writes to it afterwards.
            REVERSE_LOOKUP = new HashMap<Integer, EMetricSystemNav>(EMetricSystemNav.values().length);
            for (final EMetricSystemNav ems : EMetricSystemNav.values()) {
                REVERSE_LOOKUP.put(ems.mValue, ems);
            }
        }

        int mValue;

        EMetricSystemNav(int value) {
            mValue = value;
        }

        /**
         * Example: toEnum(128) returns MSN_Reservedforproprietaryextensions, while toEnum(129) and
         * toEnum(null) fall through to MSN_Reserved.
         */
        public static EMetricSystemNav toEnum(Integer value) {
            EMetricSystemNav result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = MSN_Reserved;
            }
            return result;
        }
    }

    /**
     * Codes 0 to 5 follow declaration order. An unknown or null code resolves to DT_don_tcare, the
     * same constant as code 0, so the two cases are indistinguishable after conversion.
     */
    public enum EDestinationType {

        DT_don_tcare(0),
        DT_Country(1),
        DT_City(2),
        DT_Street(3),
        DT_Point(4),
        DT_HouseNumber(5);
        private static final Map<Integer, EDestinationType> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EDestinationType>(EDestinationType.values().length);
            for (final EDestinationType edt : EDestinationType.values()) {
                REVERSE_LOOKUP.put(edt.mValue, edt);
            }
        }

        int mValue;

        EDestinationType(int value) {
            mValue = value;
        }

        /**
         * Example: toEnum(4) gives DT_Point, while toEnum(6) and toEnum(-1) both give
         * DT_don_tcare.
         */
        public static EDestinationType toEnum(Integer value) {
            EDestinationType result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = DT_don_tcare;
            }

            return result;
        }
    }

    /**
     * Forward-only: each constant just carries a code from 0 to 2. There is no number-to-constant
     * lookup, and no constant for an invalid signal.
     */
    public enum EVideoLock { eVideoLockUnknown(0), eVideoEnabled(1), eVideoDisabled(2) ;
        int mValue;

        EVideoLock(int value) {
            mValue = value;
        }
    }

    /**
     * Codes 0 to 4 equal the ordinals. With no toEnum here, any conversion from a received number
     * has to compare mValue directly.
     */
    public enum ETTSState { ttsUNDEFINED(0), ttsIDLE(1), ttsPAUSED(2), ttsACTIVE(3), ttsBUSY(4);
        int mValue;

        ETTSState(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only, like ETTSState. Its four codes run 0 to 3 in declaration order.
     */
    public enum EVehicleSpeedRange { eVehicleSpeedRangeUnknown(0), eVehicleSpeedRangeStanding(1), eVehicleSpeedRangeDriving(2), eVehicleSpeedRangeInit(3);
        int mValue;

        EVehicleSpeedRange(int value) {
            mValue = value;
        }
    }

    /**
     * Sparse codes 0, 1, 4 and 6. Through toEnum, every other value, including 2, 3 and 5,
     * resolves to SI_SenderohneRDS.
     */
    public enum ESendernameInfo {
        SI_SenderohneRDS(0),  // kein RDS Signal oder kein Sendername empfangen
        SI_ueberRDSempfangenerName(1),
        SI_vomKundengegebenerName(4),
        SI_HD_Name(6);
        private static final Map<Integer, ESendernameInfo> REVERSE_LOOKUP;

        static {
            // The keys are unique, so the map ends up with exactly one entry per constant.
            REVERSE_LOOKUP = new HashMap<Integer, ESendernameInfo>(ESendernameInfo.values().length);
            for (final ESendernameInfo esni : ESendernameInfo.values()) {
                REVERSE_LOOKUP.put(esni.mValue, esni);
            }
        }

        int mValue;

        ESendernameInfo(int value) {
            mValue = value;
        }

        /**
         * Example: toEnum(6) returns SI_HD_Name, and toEnum(5) returns SI_SenderohneRDS, the same
         * as toEnum(0).
         */
        public static ESendernameInfo toEnum(Integer value) {
            ESendernameInfo result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = SI_SenderohneRDS;
            }

            return result;
        }
    }


    /**
     * Codes 0 to 8 in order. toEnum returns HDC_NoHDStation for anything outside that range, such
     * as 9, -1 or null, just as it does for code 0.
     */
    public enum EHDChannel {  HDC_NoHDStation(0),
        HDC_HDMPSAudio(1),
        HDC_HDSPSAudio2(2),
        HDC_HDSPSAudio3(3),
        HDC_HDSPSAudio4(4),
        HDC_HDSPSAudio5(5),
        HDC_HDSPSAudio6(6),
        HDC_HDSPSAudio7(7),
        HDC_HDSPSAudio8(8);
        private static final Map<Integer, EHDChannel> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EHDChannel>(EHDChannel.values().length);
            for (final EHDChannel echdc : EHDChannel.values()) {
                REVERSE_LOOKUP.put(echdc.mValue, echdc);
            }
        }

        int mValue;

        EHDChannel(int value) {
            mValue = value;
        }

        public static EHDChannel toEnum(Integer value) {
            EHDChannel result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = HDC_NoHDStation;
            }

            return result;
        }
    }

    /**
     * Forward-only, with codes 0 to 2 and no invalid marker.
     */
    public enum EHDMode {HDM_NoHD(0),HDM_Hybrid(1),HDM_Alldigital(2);
    int mValue;

    EHDMode(int value) {
        mValue = value;
    }
    }

    /**
     * AS_INVALID and AS_ENDMARKER share code 0. The static block puts them in declaration order,
     * so AS_ENDMARKER replaces AS_INVALID under key 0: toEnum(0) returns AS_ENDMARKER, while an
     * unknown code such as 0x52 returns AS_INVALID. The two constants have equal mValue but are
     * different objects, so == gives different answers depending on how a constant was obtained.
     */
    public enum EAudioSource {
        AS_INVALID(0x00), // Must be 0 = not set
        AS_ENDMARKER(0x00), // Must be 0

        /**
         * From 0x01 the codes run without a gap up to AS_MaximumValue at 0x51. Every value from
         * 0x00 to 0x51 therefore has a constant.
         */
        AS_Tuner(0x01),
        AS_DAB(0x02),
        AS_SDARS_INBOX(0x03),
        AS_CD_S_Stereo(0x04),
        AS_CD_C_Stereo(0x05),
        AS_DVD_S_Stereo(0x06),
        AS_DVD_S_MultiChannel(0x07),
        AS_DVD_C_Stereo(0x08),
        AS_DVD_C_MultiChannel(0x09),
        AS_MiniDisc(0x0A),
        AS_TV(0x0B),
        AS_Digital_TV_Stereo(0x0C),
        AS_Digital_TV_MultiChannel(0x0D),
        AS_TEL_Mono_Analog_IN(0x0E),
        AS_Aux_IN_Stereo_HU(0x0F),
        AS_Aux_IN_Stereo_RSE(0x10),
        AS_Aux_IN_Stereo_RSE_2(0x11),
        AS_NAVI(0x12),
        AS_MIC(0x13),
        AS_TEL_Call(0x14),
        AS_TEL_Ring(0x15),
        AS_Telematics(0x16),
        AS_SRS(0x17),
        AS_Jingle(0x18),
        AS_PDC(0x19),

        AS_HTML_Browser_ENT(0x1A),
        AS_ES_HDD_1(0x1B),
        AS_ES_HDD_2(0x1C),
        AS_ES_HDD_3(0x1D),
        AS_ES_USB_1(0x1E),
        AS_ES_USB_2(0x1F),
        AS_ES_USB_3(0x20),
        AS_ES_CD_Stereo(0x21),
        AS_ES_DVD_Stereo(0x22),
        AS_ES_DVD_MultiChannel(0x23),
        AS_RSE_DVD_Stereo(0x24),
        AS_RSE_DVD_MultiChannel(0x25),
        AS_HTML_Browser_IR(0x26),

        AS_MULF_ANALOG(0x27),
        AS_MULF_USB_1(0x28),
        AS_MULF_USB_2(0x29),
        AS_IPOD_ANALOG_1(0x2A),
        AS_IPOD_ANALOG_2(0x2B),
        AS_RSE_USB(0x2C),

        AS_TEL_A2DP(0x2D),    // a2dp telephony


        AS_CE_MediaSource_1(0x2E),
        AS_CE_MediaSource_2(0x2F),
        AS_CE_MediaSource_3(0x30),
        AS_CE_MediaSource_4(0x31),


        AS_PersonalRadio_1(0x32),
        AS_PersonalRadio_2(0x33),
        AS_PersonalRadio_3(0x34),

        AS_MPEG_Audio_Front(0x35),		        //!< MPEG audio AV source for front seats: stereo
        AS_MPEG_Audio_Front_MultiChannel(0x36),	//!< MPEG audio AV source for front seats: multichannel audio source
        AS_MPEG_Audio_Rear(0x37),			    //!< MPEG audio AV source for rear seats:  stereo
        AS_MPEG_Audio_Rear_MultiChannel(0x38),	//!< MPEG audio AV source for rear seats:  multichannel audio source

        AS_A4A_Int_Mix_1(0x39),
        AS_A4A_Int_Abs_1(0x3A),
        AS_A4A_Int_Mix_2(0x3B),
        AS_A4A_Int_Abs_2(0x3C),
        AS_A4A_Ent_MultiMedia_1(0x3D),
        AS_A4A_MultiMedia_Already_Mixed_1(0x3E),
        AS_A4A_Ent_MultiMedia_2(0x3F),
        AS_A4A_MultiMedia_Already_Mixed_2(0x40),
        AS_A4A_Ent_Radio_1(0x41),
        AS_A4A_Radio_Already_Mixed_1(0x42),
        AS_A4A_Ent_Radio_2(0x43),
        AS_A4A_Radio_Already_Mixed_2(0x44),
        AS_CE_Already_Mixed_1(0x45),
        AS_CE_Already_Mixed_2(0x46),
        AS_TUI_Ent_1(0x47),
        AS_TUI_Ent_AlreadyMixed_1(0x48),
        AS_TUI_Ent_2(0x49),
        AS_TUI_Ent_AlreadyMixed_2(0x4A),
        AS_SVS(0x4B),
        AS_VoiceNotes_1(0x4C),
        AS_VoiceNotes_2(0x4D),
        AS_VoiceNotes_3(0x4E),
        AS_MIC_Recorder(0x4F),
        AS_VoiceNotes_Prompt(0x50),
        /**
         * An ordinary constant with code 0x51, returned by toEnum(0x51). Codes above it fall back
         * to AS_INVALID.
         */
        AS_MaximumValue(0x51);

        private static final Map<Integer, EAudioSource> REVERSE_LOOKUP;

        static {
            // Because two constants share key 0, the map holds one entry fewer than
            // values().length. The second put returns the displaced AS_INVALID, and the loop
            // discards that return value.
            REVERSE_LOOKUP = new HashMap<Integer, EAudioSource>(EAudioSource.values().length);
            for (final EAudioSource eas : EAudioSource.values()) {
                REVERSE_LOOKUP.put(eas.mValue, eas);
            }
        }

        int mValue;

        EAudioSource(int value) {
            mValue = value;
        }

        /**
         * Null and unmapped codes yield AS_INVALID, a different constant from the AS_ENDMARKER
         * that key 0 holds.
         */
        public static EAudioSource toEnum(Integer value) {
            EAudioSource result = REVERSE_LOOKUP.get(value);
            if (result == null) {
                result = AS_INVALID;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 3, where 3 is both a real constant and the fallback. toEnum(3) and toEnum(4)
     * therefore both return ES_Signalungueltig.
     */
    public enum EEngineStatus {
        ES_Motoraus(0),
        ES_Motorstartet(1),
        ES_Motorlaeuft(2),
        ES_Signalungueltig(3);
        private static final Map<Integer, EEngineStatus> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EEngineStatus>(EEngineStatus.values().length);
            for (final EEngineStatus ees : EEngineStatus.values()) {
                REVERSE_LOOKUP.put(ees.mValue, ees);
            }
        }

        int mValue;

        EEngineStatus(int value) {
            mValue = value;
        }

        public static EEngineStatus toEnum(Integer value) {
            EEngineStatus result = REVERSE_LOOKUP.get(value);
            if (result == null) {
                result = ES_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Sparse codes 0x03, 0x07, 0x0B and 0x0C to 0x0F, declared roughly in numeric order. Values
     * such as 0x00 or 0x08 resolve to CP_Signalungueltig, the same constant as code 0x0F.
     */
    public enum EClassPerformance {
        CP_KleineLeistungsklasse(0x03),
        CP_TopLeistungsklasse(0x07),
        CP_SuperTopLeistungsklasse(0x0B),
        CP_UntereLeistungsklasse(0x0C),
        CP_MittlereLeistungsklasse(0x0D),
        CP_ObereLeistungsklasse(0x0E),
        CP_Signalungueltig(0x0F);

        private static final Map<Integer, EClassPerformance> REVERSE_LOOKUP;

        static {
            // With unique keys, the order of insertion has no effect on what the map holds.
            REVERSE_LOOKUP = new HashMap<Integer, EClassPerformance>(EClassPerformance.values().length);
            for (final EClassPerformance ecp : EClassPerformance.values()) {
                REVERSE_LOOKUP.put(ecp.mValue, ecp);
            }
        }

        int mValue;

        EClassPerformance(int value) {
            mValue = value;
        }

        public static EClassPerformance toEnum(Integer value) {
            EClassPerformance result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = CP_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 4 plus 15. toEnum(5) through toEnum(14) all collapse into TG_Signalungueltig.
     */
    public enum ETypeGearbox {                  TG_Handschaltung(0),
        TG_Automatik(1),
        TG_Steptronik(2),
        TG_SequentiellesSchaltgetriebe(3),
        TG_Doppelkupplungsgetriebe(4),
        TG_Signalungueltig(15);

        private static final Map<Integer, ETypeGearbox> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ETypeGearbox>(ETypeGearbox.values().length);
            for (final ETypeGearbox etq : ETypeGearbox.values()) {
                REVERSE_LOOKUP.put(etq.mValue, etq);
            }
        }

        int mValue;

        ETypeGearbox(int value) {
            mValue = value;
        }

        /**
         * Example: toEnum(4) returns TG_Doppelkupplungsgetriebe, and toEnum(7) returns
         * TG_Signalungueltig.
         */
        public static ETypeGearbox toEnum(Integer value) {
            ETypeGearbox result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = TG_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0, 4 to 7 and 15. Codes 1 to 3 and 8 to 14 have no constant and map to
     * TE_Signalungueltig.
     */
    public enum ETypeEngine {                   TE_KeineAngabeueberdenMotor(0),
        TE_BenzinDirekteinspritzung(4),
        TE_Benzinkonventionell(5),
        TE_DieselDirekteinspritzung(6),
        TE_Dieselkonventionell(7),
        TE_Signalungueltig(15);
        private static final Map<Integer, ETypeEngine> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ETypeEngine>(ETypeEngine.values().length);
            for (final ETypeEngine ete : ETypeEngine.values()) {
                REVERSE_LOOKUP.put(ete.mValue, ete);
            }
        }

        int mValue;

        ETypeEngine(int value) {
            mValue = value;
        }

        public static ETypeEngine toEnum(Integer value) {
            ETypeEngine result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = TE_Signalungueltig;
            }

            return result;
        }

    }

    /**
     * The number in each constant name equals its code; QC_8Zylinder, for example, has code 8.
     * Values that are not listed, such as 0, 3 or 7, resolve to QC_Signalungueltig through toEnum.
     */
    public enum EQuantityCylinder {            QC_4Zylinder(4),
        QC_5Zylinder(5),
        QC_6Zylinder(6),
        QC_8Zylinder(8),
        QC_10Zylinder(10),
        QC_12Zylinder(12),
        QC_Signalungueltig(15);

        private static final Map<Integer, EQuantityCylinder> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EQuantityCylinder>(EQuantityCylinder.values().length);
            for (final EQuantityCylinder eqc : EQuantityCylinder.values()) {
                REVERSE_LOOKUP.put(eqc.mValue, eqc);
            }
        }

        int mValue;

        EQuantityCylinder(int value) {
            mValue = value;
        }

        public static EQuantityCylinder toEnum(Integer value) {
            EQuantityCylinder result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = QC_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * QG_Stufenlos takes code 0, and in the other names the digit equals the code. toEnum(3) and
     * toEnum(9) return QG_Signalungueltig.
     */
    public enum EQuantityGear {
        QG_Stufenlos(0),
        QG_4Gaenge(4),
        QG_5Gaenge(5),
        QG_6Gaenge(6),
        QG_7Gaenge(7),
        QG_8Gaenge(8),
        QG_Signalungueltig(15);

        private static final Map<Integer, EQuantityGear> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EQuantityGear>(EQuantityGear.values().length);
            for (final EQuantityGear eqg : EQuantityGear.values()) {
                REVERSE_LOOKUP.put(eqg.mValue, eqg);
            }
        }

        int mValue;

        EQuantityGear(int value) {
            mValue = value;
        }

        public static EQuantityGear toEnum(Integer value) {
            EQuantityGear result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = QG_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Forward-only, with codes 0 to 3 where 3 is the invalid marker.
     */
    public enum ESteeringWheelAngleError {
        SWAE_InOrdnung(0),
        SWAE_Lenkradwinkelverifizierung(1),
        SWAE_LWS_Signalfehlerhaft(2),
        SWAE_Signalungueltig(3);
        int mValue;

        ESteeringWheelAngleError(int value) {
            mValue = value;
        }
    }

    /**
     * Dense codes 0 to 3. The fallback is the same constant as code 3, so toEnum(3) and toEnum(4)
     * cannot be told apart.
     */
    public enum EDisplayToChangeIndicator {
        DTCI_Anzeigeaus(0),
        DTCI_Runterschalthinweis(1),
        DTCI_Hochschalthinweis(2),
        DTCI_Signalungueltig(3);

        private static final Map<Integer, EDisplayToChangeIndicator> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EDisplayToChangeIndicator>(EDisplayToChangeIndicator.values().length);
            for (final EDisplayToChangeIndicator edtci : EDisplayToChangeIndicator.values()) {
                REVERSE_LOOKUP.put(edtci.mValue, edtci);
            }
        }

        int mValue;

        EDisplayToChangeIndicator(int value) {
            mValue = value;
        }

        public static EDisplayToChangeIndicator toEnum(Integer value) {
            EDisplayToChangeIndicator result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = DTCI_Signalungueltig;
            }

            return result;
        }
    }
    /**
     * The codes sit in separate bit fields: 0x00 to 0x03 in the low two bits, 0x04/0x08/0x0C in
     * bits 2 and 3, and 0x10/0x20/0x30 in bits 4 and 5. toEnum matches the whole number, so 0x05
     * (0x04 | 0x01) is not a key and yields PB_Signalungueltig. To get one field's constant,
     * isolate that field first: 0x05 & 0x0C gives 0x04, which is PB_PARK_Gelb.
     */
    public enum EParkingBrake2 {

        PB_Bremsensymbol_AUS(0x00),
        PB_Bremsensymbol_Gelb(0x01),
        PB_Bremsensymbol_Rot(0x02),
        PB_Bremsensymbol_Gruen(0x03),
        PB_PARK_Gelb(0x04),
        PB_PARK_Rot(0x08),
        PB_PARK_Gruen(0x0C),
        PB_AutoP_Gelb(0x10),
        PB_AutoP_Rot(0x20),
        PB_AutoP_Gruen(0x30),
        PB_Signalungueltig(0x7F);

        private static final Map<Integer, EParkingBrake2> REVERSE_LOOKUP;


        static {

            REVERSE_LOOKUP = new HashMap<Integer, EParkingBrake2>(EParkingBrake2.values().length);

            for (EParkingBrake2 p : EParkingBrake2.values()) {
                REVERSE_LOOKUP.put(p.mValue, p);
            }
        }


        int mValue;


        EParkingBrake2(int value) {
            mValue = value;
        }


        /**
         * Example: toEnum(0x30) returns PB_AutoP_Gruen, and toEnum(0x40) returns
         * PB_Signalungueltig.
         */
        public static EParkingBrake2 toEnum(Integer value) {

            EParkingBrake2 parkingBrake = REVERSE_LOOKUP.get(value);

            if (parkingBrake == null) {
                parkingBrake = PB_Signalungueltig;
            }

            return parkingBrake;
        }
    }
    /**
     * Forward-only, with codes 0 to 3.
     */
    public enum EContactHandBrake {
        CHB_nichtcodiert(0),
        CHB_Handbremsegeloest(1),
        CHB_Handbremseangezogen(2),
        CHB_Signalungueltig(3);

        int mValue;

        EContactHandBrake(int value) {
            mValue = value;
        }
    }
    /**
     * Codes 0 to 9 plus 15. Codes 10 to 14 map to VM_Signalungueltig through toEnum.
     */
    public enum EVehicleMode { VM_Initialisierung(0),  //!< Initialisierung
        VM_Tractionmodus(1),  //!< Tractionmodus
        VM_Komfortmodus(2),  //!< Komfortmodus
        VM_Basismodus(3),  //!< Basismodus
        VM_Sportmodus(4),  //!< Sportmodus
        VM_Sportmodusplus(5),  //!< Sportmodus plus
        VM_Racemodus(6),  //!< Racemodus
        VM_Ecopro(7),  //!< ECO Pro
        VM_Ecoproplus(8),  //!< ECO Pro Plus
        VM_Komfortmoduserweitert(9),  //!< Komfortmodus erweitert
        VM_Signalungueltig(15);
        private static final Map<Integer, EVehicleMode> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EVehicleMode>(EVehicleMode.values().length);
            for (final EVehicleMode evm : EVehicleMode.values()) {
                REVERSE_LOOKUP.put(evm.mValue, evm);
            }
        }

        int mValue;

        EVehicleMode(int value) {
            mValue = value;
        }

        public static EVehicleMode toEnum(Integer value) {
            EVehicleMode result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = VM_Signalungueltig;
            }

            return result;
        }
    }
    /**
     * Forward-only. It has the same code table as EClamp15 (0 to 3, with a reserved 2) but
     * different constant names.
     */
    public enum EClampR {
        CR_KlemmeRAUS(0),
        CR_KlemmeREIN(1),
        CR_Reserviert(2),
        CR_Signalungueltig(3);

        int mValue;

        EClampR(int value) {
            mValue = value;
        }
    }
    /**
     * Forward-only, with codes 0 to 3. The C1_ prefix differs from EClamp15's C_ prefix, so the
     * two enums' constant names do not collide.
     */
    public enum EClamp50 {
        C1_Klemme50AUS(0),
        C1_Klemme50EIN(1),
        C1_Anlassstart_Wunsch_Anlassernochnichtfreigegeben(2),
        C1_Signalungueltig(3);

        int mValue;

        EClamp50(int value) {
            mValue = value;
        }

    }
    /**
     * Forward-only, with codes 0 to 3.
     */
    public enum EClamp15 {

        C_Klemme15AUS(0),
        C_Klemme15EIN(1),
        C_Reserviert(2),
        C_Signalungueltig(3);

        int mValue;

        EClamp15(int value) {
            mValue = value;
        }
    }
    /**
     * Same code table as EDrivingKeyNumber (0 to 3, 10, 14, 15) but with different names and no
     * lookup. Only EDrivingKeyNumber can turn a received number into a constant.
     */
    public enum ENoKeyPersonalisation { NKP_Schluesselnummer0(0),
        NKP_Schluesselnummer1(1),
        NKP_Schluesselnummer2(2),
        NKP_Schluesselnummer3(3),
        NKP_1_unpersonalisierterBereich_Portierungsbereich(10),
        NKP_Defaultbereich(14),
        NKP_Signalungueltig(15);
        int mValue;

        ENoKeyPersonalisation(int value) {
            mValue = value;
        }
    }
    /**
     * Code 4 is skipped: GB_P is 3 and GB_1 is 5, so the digit in a GB_n name equals the code
     * minus 4 (GB_7 is 11). toEnum(4) and toEnum(14) return GB_Signalungueltig.
     */
    public enum EGearBox {
        GB_Initialisierung(0),
        GB_N(1),
        GB_R(2),
        GB_P(3),
        GB_1(5),
        GB_2(6),
        GB_3(7),
        GB_4(8),
        GB_5(9),
        GB_6(10),
        GB_7(11),
        GB_8(12),
        GB_9(13),
        GB_Signalungueltig(15);

        private static final Map<Integer, EGearBox> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EGearBox>(EGearBox.values().length);
            for (final EGearBox egb : EGearBox.values()) {
                REVERSE_LOOKUP.put(egb.mValue, egb);
            }
        }

        int mValue;

        EGearBox(int value) {
            mValue = value;
        }

        public static EGearBox toEnum(Integer value) {
            EGearBox result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = GB_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 18 without gaps, plus 63 for ECOT_Signalungueltig. toEnum(19) through toEnum(62)
     * also return ECOT_Signalungueltig.
     */
    public enum EECOTip {
        ECOT_KeinTipp(0),//!< KeinTipp
        ECOT_Langsamerbeschleunigen(1),//!< Langsamer beschleunigen
        ECOT_Geschwindigkeitreduzieren(2),//!< Geschwindigkeit reduzieren
        ECOT_VorrausschauenderBremsen(3),//!< Vorrausschauend bremsen
        ECOT_EmpfohlenenGangwaehlen(4),//!< Empfohlenen Gang wählen
        ECOT_GangwahlschalterinD_Modebewegen(5),//!< Gangwahlschalter in D-Mode bewegen
        ECOT_ImStandLeerlaufeinlegenKupplungschliessen(6),//!< Im Stand Leerlauf einlegen Kupplung schliessen
        ECOT_ImStandBremsebetaetigen(7),//!< Im Stand Bremse betaetigen
        ECOT_VomGasgehenwegenGeschwindigkeitsbegrenzung(8),//!< Vom Gas gehen wegen Geschwindigkeitsbegrenzung
        ECOT_VomGasgehenwegenGeschwindigkeitsbegrenzung_Einheitkm_h(9),//!< Vom Gas gehen wegen Geschwindigkeitsbegrenzung (Einheit km/h)
        ECOT_VomGasgehenwegenGeschwindigkeitsbegrenzung_Einheitmph(10),//!< Vom Gas gehen wegen Geschwindigkeitsbegrenzung (Einheit mph)
        ECOT_VomGasgehenwegenStraßenverlauf(11),//!< Vom Gas gehen wegen Strassenverlauf
        ECOT_VomGasgehenwegenKreisverkehr(12),//!< Vom Gas gehen wegen Kreisverkehr/Einmuendung
        ECOT_VomGasgehenwegenKreisverkehr_Linksverkehr(13),//!< Vom Gas gehen wegen Kreisverkehr/Einmuendung (bei Linksverkehr)
        ECOT_VomGasgehenwegenKreisverkehr_Rechtsverkehr(14),//!< Vom Gas gehen wegen Kreisverkehr/Einmuendung (bei Rechtsverkehr)
        ECOT_VomGasgehenwegenAbbiegemoeglichkeit(15),//!< Vom Gas gehen wegen Abbiegemoeglichkeit
        ECOT_InfotafelbeiAktivierungECO_TippsinMMI(16),//!< Infotafel bei Aktivierung ECO-Tipps in MMI
        ECOT_FensterschliessenwegenhoheGeschwindigkeit(17),//!< Fenster schliessen wegen hohe Geschwindigkeit
        ECOT_FensterschliessenwegenKlimaanlagean(18),//!< Fenster schliessen wegen Klimaanlage an
        ECOT_Signalungueltig(63); //!< Signal ungueltig
        /**
         * The map is created in its own declaration, which must stay above the static block below.
         * Static initializers run in source order after the constants are built, and the loop
         * needs the map to exist.
         */
        private final static Map<Integer, EECOTip> REVERSE_LOOKUP = new HashMap<Integer, EECOTip>(EECOTip
                .values().length);

        static {
            for (final EECOTip c : EECOTip.values()) {
                REVERSE_LOOKUP.put(c.mValue, c);
            }
        }

        /**
         * The constructor comes before the mValue declaration, which Java allows for instance
         * fields. Each constant's mValue is assigned when that constant is constructed.
         */
        EECOTip(int i) {
            mValue = i;
        }

        int mValue;

        /**
         * Example: toEnum(18) returns ECOT_FensterschliessenwegenKlimaanlagean, and toEnum(40)
         * returns ECOT_Signalungueltig.
         */
        public static EECOTip toEnum(Integer value) {

            EECOTip result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = ECOT_Signalungueltig; // Default invalid value
            }

            return result;
        }
    }

    /**
     * Forward-only. Code 2 has no constant, and 3 covers both the invalid signal and the absent
     * case named in the constant.
     */
    public enum EStatusSwitchClutch {
        SSC_Kupplungnichtbetaetigt (0),
        SSC_Kupplungbetaetigt (1),
        SSC_Signalungueltig_Kupplungnichtvorhanden (3);

        int mValue;

        EStatusSwitchClutch(int value) {
            mValue = value;
        }
    }
    /**
     * Forward-only, with codes 0, 1, 2 and 7.
     */
    public enum EStatusContactBrakepedalDME {
        SCBDM_Bremsenichtbetaetigt (0),
        SCBDM_Bremslichtschalterbetaetigt(1),
        SCBDM_Bremslichttestschalterbetaetigt(2),
        SCBDM_Signalungueltig (7);

        int mValue;

        EStatusContactBrakepedalDME(int value) {
            mValue = value;
        }
    }
    /**
     * toEnum(0) returns USBC_Default, a real constant distinct from the fallback
     * USBC_Signalungueltig used for code 3, unknown codes and null.
     */
    public enum EUnitSpeedBC {
        USBC_Default (0),
        USBC_km_h_km(1),
        USBC_mph_mls(2),
        USBC_Signalungueltig(3);
        private static final Map<Integer, EUnitSpeedBC> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EUnitSpeedBC>(EUnitSpeedBC.values().length);

            for (final EUnitSpeedBC c : EUnitSpeedBC.values()) {
                REVERSE_LOOKUP.put(c.mValue, c);
            }
        }

        int mValue;

        EUnitSpeedBC(int value) {
            mValue = value;
        }

        public static EUnitSpeedBC toEnum(Integer value) {
            EUnitSpeedBC result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = USBC_Signalungueltig;
            }

            return result;
        }
    }
    /**
     * Codes 0 to 4 plus 7. toEnum(5) and toEnum(6) return UCBC_Signalungueltig.
     */
    public enum EUnitConsumptionBC {
        UCBC_Default(0),
        UCBC_Verbrauchinl_100km(1),
        UCBC_VerbrauchinmpgUK(2),
        UCBC_VerbrauchinmpgUS(3),
        UCBC_Verbrauchinkm_l(4),
        UCBC_Signalungueltig(7);

        private static final Map<Integer, EUnitConsumptionBC> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EUnitConsumptionBC>(EUnitConsumptionBC.values().length);
            for (final EUnitConsumptionBC c : EUnitConsumptionBC.values()) {
                REVERSE_LOOKUP.put(c.mValue, c);
            }
        }

        int mValue;

        EUnitConsumptionBC(int value) {
            mValue = value;
        }

        public static EUnitConsumptionBC toEnum(Integer value) {
            EUnitConsumptionBC result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = UCBC_Signalungueltig;
            }

            return result;
        }
    }
    /**
     * From 8 upward the codes are single bits (8, 16, 64, 128), and 255 is the invalid marker.
     * toEnum looks up exact values, so a byte with two bits set, such as 24 (8 | 16), or the
     * unlisted bit 32, resolves to OWS_Signalungueltig.
     */
    public enum EOperationWiperSwitch {
        OWS_KeineAktion(0),
        OWS_Intervall_Automatik(1),
        OWS_Stufe1(2),
        OWS_Stufe2(3),
        OWS_Tippwischen(8),
        OWS_Frontwaschen(16),
        OWS_Heckwischen(64),
        OWS_Heckwaschen(128),
        OWS_Signalungueltig(255);
        private static final Map<Integer, EOperationWiperSwitch> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EOperationWiperSwitch>(EOperationWiperSwitch.values().length);
            for (final EOperationWiperSwitch eows : EOperationWiperSwitch.values()) {
                REVERSE_LOOKUP.put(eows.mValue, eows);
            }
        }

        int mValue;

        EOperationWiperSwitch(int value) {
            mValue = value;
        }

        /**
         * Example: toEnum(128) returns OWS_Heckwaschen, and toEnum(4) returns OWS_Signalungueltig.
         */
        public static EOperationWiperSwitch toEnum(Integer value) {
            EOperationWiperSwitch result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = OWS_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Forward-only, with codes 0 to 3.
     */
    public enum EStatusPositionWindowRegulatorD {
        SPWRD_Fenstergeschlossen (0),
        SPWRD_Zwischenstellung (1),
        SPWRD_Fensteroffen (2),
        SPWRD_Signalungueltig (3);

        int mValue;

        EStatusPositionWindowRegulatorD(int value) {
            mValue = value;
        }
    }

    /**
     * Codes 0 to 3 plus 7. toEnum(4) through toEnum(6) fall back to SID_Signalungueltig.
     */
    public enum EStatusIndicateDirection {
        SID_BeideBlinkerAUS (0),
        SID_BlinkerlinksEIN (1),
        SID_BlinkerrechtsEIN (2),
        SID_BeideBlinkerEIN (3),
        SID_Signalungueltig (7);
        private static final Map<Integer, EStatusIndicateDirection> REVERSE_LOOKUP;


        static {

            REVERSE_LOOKUP = new HashMap<Integer, EStatusIndicateDirection>(EStatusIndicateDirection.values().length);
            for (final EStatusIndicateDirection esid : EStatusIndicateDirection.values()) {
                REVERSE_LOOKUP.put(esid.mValue, esid);
            }
        }


        int mValue;


        EStatusIndicateDirection(int value) {
            mValue = value;
        }


        public static EStatusIndicateDirection toEnum(Integer value) {

            EStatusIndicateDirection result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = SID_Signalungueltig;
            }

            return result;
        }
    }


    /**
     * Dense codes 0 to 3, where 3 is also the fallback returned for out-of-range codes and null.
     */
    public enum EStatusPositionSunroof {
        SPS_SHDnichtgeoeffnet (0),
        SPS_Zwischenstellung (1),
        SPS_SHDoffen (2),
        SPS_Signalungueltig (3);

        private static final Map<Integer, EStatusPositionSunroof> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EStatusPositionSunroof>(EStatusPositionSunroof.values().length);
            for (final EStatusPositionSunroof espsr : EStatusPositionSunroof.values()) {
                REVERSE_LOOKUP.put(espsr.mValue, espsr);
            }
        }

        int mValue;

        EStatusPositionSunroof(int value) {
            mValue = value;
        }

        public static EStatusPositionSunroof toEnum(Integer value) {
            EStatusPositionSunroof result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = SPS_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * SDV_Initialisierung is declared first but carries 0x83, while code 0x00 belongs to the
     * second constant, so ordinal 0 does not mean code 0. The other codes are scattered from 0x00
     * to 0x1E, plus 0xFF. Any other byte, such as 0x03 or 0x80, maps to SDV_Signalungueltig.
     */
    public enum EStatusDriveVehicle {
        SDV_Initialisierung(0x83),
        SDV_VerbrennungsmotorstehtdurchFahrerwunsch(0x00),
        SDV_VerbrennungsmotorstehtdurchMSA_Anforderung(0x08),
        SDV_StartankuendigungdesVerbrennungsmotorsdurchFahrerwunsch(0x04),
        SDV_StartankuendigungdesVerbrennungsmotorsdurchMSA_Anforderung(0x0C),
        SDV_VerbrennungsmotorstartetdurchFahrerwunsch(0x01),
        SDV_VerbrennungsmotorstartetdurchMSA_Anforderung(0x09),
        SDV_Verbrennungsmotorlaeuft(0x02),
        SDV_StopankuendigungdesVerbrennungsmotorsdurchFahrerwunsch(0x06),
        SDV_StoppankuendigungdesVerbrennungsmotorsdurchMSA_Anforderung(0x0E),
        SDV_VerbrennungsmotorimAuslaufdurchFahrerwunsch(0x12),
        SDV_VerbrennungsmotorimAuslaufdurchMSA_Anforderung(0x1A),
        SDV_VerbrennungsmotorimAuslaufmitStartankuendigungdurchMSA_Anforderung(0x1E),
        SDV_Signalungueltig(0xFF);
        private static final Map<Integer, EStatusDriveVehicle> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EStatusDriveVehicle>(EStatusDriveVehicle.values().length);
            for (final EStatusDriveVehicle esdv : EStatusDriveVehicle.values()) {
                REVERSE_LOOKUP.put(esdv.mValue, esdv);
            }
        }

        int mValue;

        EStatusDriveVehicle(int value) {
            mValue = value;
        }

        /**
         * Example: toEnum(0x83) returns SDV_Initialisierung, and toEnum(0x10) returns
         * SDV_Signalungueltig.
         */
        public static EStatusDriveVehicle toEnum(Integer value) {
            EStatusDriveVehicle result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = SDV_Signalungueltig;
            }

            return result;
        }
    }
    /**
     * Forward-only, with codes 0 to 3.
     */
    public enum EStatusMSAFunction {
        SMSAF_MSAdeaktiviert(0),
        SMSAF_MSAaktiviert_jedochkeinMSAMotorstopaktiv(1),
        SMSAF_MSAaktiviertundMSAMotorstopaktiv(2),
        SMSAF_Signalungueltig(3);

        int mValue;

        EStatusMSAFunction(int value) {
            mValue = value;
        }
    }
    /**
     * Forward-only. The codes are 0, 1 and 3, and code 2 has no constant.
     */
    public enum ELEDPushButtonMSA {
        LEDPB_LEDistan(0),
        LEDPB_LEDistaus(1),
        LEDPB_Signalungueltig(3);

        int mValue;

        ELEDPushButtonMSA(int value) {
            mValue = value;
        }
    }
    /**
     * Forward-only, with codes 0, 1 and 15.
     */
    public enum ERunningLight {
        RL_deaktiviert(0),
        RL_aktiviert(1),
        RL_Signalungueltig(15);

        int mValue;

        ERunningLight(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only with just two constants, 0 and 1, and no invalid marker.
     */
    public enum EBeam {
        B_AUS(0),
        B_EIN(1);

        int mValue;

        EBeam(int value) {
            mValue = value;
        }
    }


    /**
     * Forward-only, with codes 0, 1 and 3.
     */
    public enum EControlHeatingRearScreen  {
        CHRS_Heckscheibenheizungausschalten(0),
        CHRS_Heckscheibenheizungeinschalten(1),
        CHRS_Signalungueltig(3);

        int mValue;

        EControlHeatingRearScreen(int value) {
            mValue = value;
        }
    }


    /**
     * Forward-only, with codes 0, 1 and 3.
     */
    public enum EStatusWindscreenHeater  {
        SWH_AUS(0),
        SWH_EIN(1),
        SWH_Signalungueltig(3);

        int mValue;

        EStatusWindscreenHeater(int value) {
            mValue = value;
        }
    }

    /**
     * Several codes are ORs of single bits, and 0x004 to 0x040 each have their own constant.
     * toEnum matches whole values, so 0x182 (SSCLC_ACCaktiv with 0x002 also set) is not a key and
     * yields SSCLC_Signalungueltig. To get one field's constant, isolate that field first: 0x182 &
     * 0x380 gives 0x180, which is SSCLC_ACCaktiv.
     */
    public enum EStatusSpeedClosedLoopControlCruiseControl {

        SSCLC_AUS(0x000),
        SSCLC_Inaktiv(0x001),
        SSCLC_Aktiv(0x002),
        SSCLC_DCCaktiv(0x080), // (0x80)
        SSCLC_HDCaktiv(0x100), // (0x100)
        SSCLC_ACCaktiv(0x180), // (0x080 | 0x100)
        SSCLC_ACCSnGaktiv(0x200), // (0x200)
        SSCLC_SLDaktiv(0x280), // (0x080 | 0x200)
        SSCLC_EDPaktiv(0x300), // (0x100 | 0x200)
        SSCLC_ACCSnGACCModus(0x040), // (0x040)
        SSCLC_Objekterfasst(0x020), // (0x020)
        SSCLC_Anfahrhinweis(0x010), // (0x010)
        SSCLC_Fahrpedalgetreten(0x008), // (0x008)
        SSCLC_HDCRegelungaktiv(0x004), // (0x004)
        SSCLC_Signalungueltig(0x3FF); // (0x3FF)

        private static final Map<Integer, EStatusSpeedClosedLoopControlCruiseControl> REVERSE_LOOKUP;

        static {

            // Every constant has a distinct code, so the map ends with all fifteen entries.
            REVERSE_LOOKUP = new HashMap<Integer, EStatusSpeedClosedLoopControlCruiseControl>
                ( EStatusSpeedClosedLoopControlCruiseControl.values().length);

            for (final EStatusSpeedClosedLoopControlCruiseControl essclcc : EStatusSpeedClosedLoopControlCruiseControl.values()) {

                REVERSE_LOOKUP.put(essclcc.mValue, essclcc);
            }
        }

        int mValue;

        EStatusSpeedClosedLoopControlCruiseControl(int value)
        {
            mValue = value;
        }

        /**
         * Example: toEnum(0x280) returns SSCLC_SLDaktiv, and toEnum(0x001) returns SSCLC_Inaktiv.
         */
        public static EStatusSpeedClosedLoopControlCruiseControl toEnum(Integer value)
        {
            EStatusSpeedClosedLoopControlCruiseControl result = REVERSE_LOOKUP.get(value);

            if (result == null) {

                result = SSCLC_Signalungueltig;
            }

            return result;
        }

    }

    /**
     * PFC_ is an ordinary constant with code 0x07 and is returned by toEnum(0x07). Codes 0x09 to
     * 0x0E fall back to PFC_Signalungueltig.
     */
    public enum EPositionFoldingtopCabrio {
        PFC_Komplettgeschlossenundverriegelt(0x00),
        PFC_Zwischenstellung(0x01),
        PFC_Komplettgeoeffnetundverriegelt(0x02),
        PFC_Beladeposition(0x03),
        PFC_Hardtopaufgesetzt(0x04),
        PFC_Komplettgeschlossen(0x05),
        PFC_Komplettgeoeffnet(0x06),
        PFC_(0x07),
        PFC_Notverriegelungdurchgefuehrt(0x08),
        PFC_Signalungueltig(0x0F);

        private static final Map<Integer, EPositionFoldingtopCabrio> REVERSE_LOOKUP;

        static {

            REVERSE_LOOKUP = new HashMap<Integer, EPositionFoldingtopCabrio>(EPositionFoldingtopCabrio.values().length);

            for (EPositionFoldingtopCabrio epfc : EPositionFoldingtopCabrio.values()) {

                REVERSE_LOOKUP.put(epfc.mValue, epfc);
            }

        }

        int mValue;

        EPositionFoldingtopCabrio(int value) {
            mValue = value;
        }

        public static EPositionFoldingtopCabrio toEnum(Integer value){
            EPositionFoldingtopCabrio result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = PFC_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 6 in order. The fallback TNT_unknown is also the constant for code 0.
     */
    public enum ETelNumberType {

        TNT_unknown(0),
        TNT_other(1),
        TNT_work(2),
        TNT_home(3),
        TNT_mobil(4),
        TNT_pager(5),
        TNT_fax(6);

        private static final Map<Integer, ETelNumberType> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ETelNumberType>(ETelNumberType.values().length);

            for (ETelNumberType p : ETelNumberType.values()) {
                REVERSE_LOOKUP.put(p.mValue, p);
            }
        }

        int mValue;
        ETelNumberType(int value) {
            mValue = value;
        }

        /**
         * Example: toEnum(4) returns TNT_mobil, while toEnum(7) and toEnum(null) both return
         * TNT_unknown.
         */
        public static ETelNumberType toEnum(Integer value) {

            ETelNumberType type = REVERSE_LOOKUP.get(value);

            if (type == null) {
                type = TNT_unknown;
            }

            return type;
        }
    }

    /**
     * Forward-only, with codes 0 to 3 plus 0x0F.
     */
    public enum ESeatHeating {
        SH_Stufe0(0x00),
        SH_Stufe1(0x01),
        SH_Stufe2(0x02),
        SH_Stufe3(0x03),
        SH_Signalungueltig(0x0F);

        int mValue;

        ESeatHeating(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only, with codes 0, 1 and 3.
     */
    public enum EResidualHeat {
        RH_RestwaermeAUS (0),
        RH_RestwaermeEIN (1),
        RH_Signalungueltig (3);

        int mValue;

        EResidualHeat(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only, with codes 0 to 3.
     */
    public enum EVentilationOnOff {
        VOO_GeblaeseautomatikAUS (0),
        VOO_GeblaeseautomatikEIN (1),
        VOO_Reserviert(2),
        VOO_Signalungueltig (3);

        int mValue;

        EVentilationOnOff(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only, with twenty constants. Codes 0x01, 0x02 and 0x04 combine bitwise up to 0x07,
     * and each combination has its own constant; ADP_Oben_Mitte, for example, is 0x06 (0x04 |
     * 0x02). Gaps such as 0x14 and 0x21 to 0x27 have no constant.
     */
    public enum EAirDistributionProgram {
        ADP_Default(0x00),
        ADP_Unten( 0x01),
        ADP_Mitte( 0x02),
        ADP_Mitte_Unten( 0x03),
        ADP_Oben( 0x04),
        ADP_Oben_Unten( 0x05),
        ADP_Oben_Mitte( 0x06),
        ADP_Oben_Mitte_Unten( 0x07),
        ADP_AUTO( 0x08),
        ADP_INDIVIDUAL( 0x10),
        ADP_FLOOR( 0x11),
        ADP_VENT( 0x12),
        ADP_BI_LEVEL( 0x13),
        ADP_HEAT(0x15),
        ADP_ManuellerMode( 0x20),
        ADP_Sonderprogramm( 0x28),
        ADP_Max_AC( 0x29),
        ADP_Defrost( 0x2A),
        ADP_OFF( 0x2B),
        ADP_Signalungueltig(0x3F);

        int mValue;

        EAirDistributionProgram(int value) {
            mValue = value;
        }
    }
    /**
     * Forward-only, with codes 0, 1 and 3.
     */
    public enum EDefrost {
        D_DefrostAUS (0),
        D_DefrostEIN(1),
        D_Signalungueltig(3);

        int mValue;

        EDefrost(int value) {
            mValue = value;
        }
    }
    /**
     * Dense codes 0 to 3. toEnum falls back only for values outside 0..3 or for null, and then
     * returns the same constant as code 3.
     */
    public enum EAUCFront {
        AUCF_AUCausschalten_Umluft_AUCaus(0x00),
        AUCF_AUCeinschalten_AUCein(0x01),
        AUCF__Umluftein(0x02),
        AUCF_Signalungueltig(0x03);

        private static final Map<Integer, EAUCFront> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EAUCFront>(EAUCFront.values().length);

            for (EAUCFront p : EAUCFront.values()) {
                REVERSE_LOOKUP.put(p.mValue, p);
            }
        }

        /**
         * Unlike most code fields in this file it is final, so it cannot be reassigned after
         * construction. It remains package-private.
         */
        final int  mValue;

        EAUCFront(int value) {
            mValue = value;
        }

        public static EAUCFront toEnum(Integer value) {

            EAUCFront result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = AUCF_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Forward-only, with codes 0, 1 and 3.
     */
    public enum EMaxCooling {
        MC_MAXACAUS (0),
        MC_MAXACEIN (1),
        MC_Signalungueltig (3);

        int mValue;

        EMaxCooling(int value) {
            mValue = value;
        }
    }
    /**
     * Forward-only. The codes are 0, 1 and 3, and code 2 has no constant.
     */
    public enum EACFront {
        ACF_Klimakompressorausschalten_Aus(0x00),
        ACF_Klimakompressoreinschalten_Ein(0x01),

        ACF_Signalungueltig (0x03);

        int mValue;

        EACFront(int value) {
            mValue = value;
        }
    }

    /**
     * Codes 0 to 5 plus 15. toEnum(6) through toEnum(14) return ElectricConsumption_ungueltig.
     */
    public enum EElectricConsumptionUnit     {
        ElectricConsumption_Default(0),
        ElectricConsumption_kwh_100km(1),
        ElectricConsumption_mi_kwh(2),
        ElectricConsumption_km_kwh(3),
        ElectricConsumption_wh_km(4),
        ElectricConsumption_wh_mi(5),
        ElectricConsumption_ungueltig(15);
        /**
         * Created at its declaration so it exists before the static block fills it. The
         * unqualified values() in that block refers to this enum's own values().
         */
        private static final Map<Integer, EElectricConsumptionUnit> REVERSE_LOOKUP = new HashMap<Integer,
                EElectricConsumptionUnit>(EElectricConsumptionUnit
                .values().length);

        static {
            for( EElectricConsumptionUnit ecu : values() ){
                REVERSE_LOOKUP.put( ecu.value, ecu);
            }
        }

        /**
         * Public and not final, so any class, not only this package, can read the code as value.
         */
        public int value;

        EElectricConsumptionUnit(int v)         {
            value = v;
        }

        public static EElectricConsumptionUnit toEnum(Integer i){
            EElectricConsumptionUnit i2enum = REVERSE_LOOKUP.get(i);

            if( i2enum == null){
                i2enum = ElectricConsumption_ungueltig;
            }

            return i2enum;
        }
    }

    /**
     * Codes 1 to 7 plus 0x0F. toEnum(0) and toEnum(8) both return SIGNAL_INVALID, the same
     * constant as toEnum(0x0F).
     */
    public enum EWeekday {
        MONDAY(0x01),
        TUESDAY(0x02),
        WEDNESDAY(0x03),
        THURSDAY(0x04),
        FRIDAY(0x05),
        SATURDAY(0x06),
        SUNDAY(0x07),
        SIGNAL_INVALID(0x0F);

        /**
         * Private, so outside CdsTypes a constant's code cannot be read. In this file only the
         * reverse lookup reads it.
         */
        private final int value;

        /**
         * The map is initialized at its declaration, which precedes the static block in source
         * order, so it exists when the loop runs.
         */
        private static final Map<Integer, EWeekday> REVERSE_LOOKUP = new HashMap<Integer,
                EWeekday>(EWeekday.
                values().length);

        static {
            for (final EWeekday val : EWeekday.values()) {
                REVERSE_LOOKUP.put(val.value, val);
            }
        }

        EWeekday(int val) {
            value = val;
        }

        /**
         * Example: toEnum(7) returns SUNDAY, and toEnum(null) returns SIGNAL_INVALID.
         */
        public static EWeekday toEnum(Integer i) {
            EWeekday result = REVERSE_LOOKUP.get(i);

            if (result == null) {
                result = SIGNAL_INVALID;
            }

            return result;
        }
    }


    /**
     * Codes 0 to 3, 10, 14 and 15. toEnum(4) through toEnum(9), 11 to 13, and anything above 15
     * return APK_Signalungueltig.
     */
    public enum EDrivingKeyNumber {
        APK_SchluesselNummer0(0),
        APK_SchluesselNummer1(1),
        APK_SchluesselNummer2(2),
        APK_SchluesselNummer3(3),
        APK_1_unpersonalisierterBereich_Portierungsbereich(10),
        APK_Defaultbereich(14),
        APK_Signalungueltig(15);

        /**
         * Private and final: set once by the constructor, and in this file read only by the static
         * block.
         */
        private final int value;

        private static final Map<Integer, EDrivingKeyNumber> REVERSE_LOOKUP;

        static {
            // Here the map is created inside the static block rather than at its declaration.
            // Either way it exists before the loop fills it.
            REVERSE_LOOKUP = new HashMap<Integer,
                    EDrivingKeyNumber>(EDrivingKeyNumber.
                    values().length);

            for (final EDrivingKeyNumber d : EDrivingKeyNumber.values()) {
                REVERSE_LOOKUP.put(d.value, d);
            }
        }

        EDrivingKeyNumber(int val) {
            value = val;
        }

        public static EDrivingKeyNumber toEnum(Integer i) {
            EDrivingKeyNumber result = REVERSE_LOOKUP.get(i);

            if (result == null) {
                result = APK_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * The four AktivEingriff codes each add one bit (0x010, 0x020, 0x040 or 0x080) to 0xA00.
     * toEnum matches whole values, so 0xA30, which has two of those bits together, resolves to
     * FDR_Signalungueltig.
     */
    public enum EFDRControl {
        FDR_FunktionverfuegbarInaktivSchlupfwellenormal(0x200),
        FDR_FunktionverfuegbarInaktivSchlupfwelle(0x208),
        FDR_FunktionverfuegbarAktivEingriffVL(0xA10),
        FDR_FunktionverfuegbarAktivEingriffVR(0xA20),
        FDR_FunktionverfuegbarAktivEingriffHL(0xA40),
        FDR_FunktionverfuegbarAktivEingriffHR(0xA80),
        FDR_FunktionverfuegbarAktivSchlupfwellenormal(0xA00),
        FDR_FunktionverfuegbarAktivSchlupfwelleaufgeweitet(0xA08),
        FDR_FunktionnichtverfuegbarFehler(0x600),
        FDR_FunktionnichtverfuegbarAusgeschaltet(0xE00),
        FDR_Signalungueltig(0xFFF);

        /**
         * Private and final, so outside the enum only the map exposes the code.
         */
        private final int value;

        private static final Map<Integer, EFDRControl> REVERSE_LOOKUP;

        static {

            REVERSE_LOOKUP = new HashMap<Integer, EFDRControl>(EFDRControl.values().length);

            for (EFDRControl efdrc : values()) {

                REVERSE_LOOKUP.put(efdrc.value, efdrc);
            }
        }

        EFDRControl(int val) {
            value = val;
        }

        /**
         * Example: toEnum(0xE00) returns FDR_FunktionnichtverfuegbarAusgeschaltet, and
         * toEnum(0x000) returns FDR_Signalungueltig.
         */
        public static EFDRControl toEnum(Integer i) {

            EFDRControl result = REVERSE_LOOKUP.get(i);

            if (result == null) {
                result = FDR_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0, 1 and 3. SIGNAL_INVALID here is a different constant from EWeekday.SIGNAL_INVALID,
     * and static-importing both by simple name would clash.
     */
    public enum EDualMode {
        DUAL_MODE_OFF(0),
        DUAL_MODE_ON(1),
        SIGNAL_INVALID(3);

        /**
         * Package-private and not final. It is declared above the map, but the map only reads it
         * after every constant has been constructed.
         */
        int value;

        /**
         * Initialized at its declaration, above the static block, so the loop finds it already
         * created.
         */
        private static final Map<Integer, EDualMode> REVERSE_LOOKUP = new HashMap<Integer, EDualMode>(EDualMode.values().length);

        static {
            for (EDualMode edm : values()) {
                REVERSE_LOOKUP.put(edm.value, edm);
            }
        }

        EDualMode(int value) {
            this.value = value;
        }

        /**
         * Example: toEnum(1) returns DUAL_MODE_ON, and toEnum(2) returns SIGNAL_INVALID.
         */
        public static EDualMode toEnum(Integer i) {

            EDualMode result = REVERSE_LOOKUP.get(i);

            if (result == null) {
                result = SIGNAL_INVALID;
            }

            return result;
        }
    }

    /**
     * Codes 0, 1 and 3. toEnum(2) returns ECOP_SIGNAL_UNGUELTIG, as do null and any larger code.
     */
    public enum EECOPosition {
          ECOP_imEffizientenAntriebsbereich(0x00),
          ECOP_ausserhalbEffientenAntriebsbereich(0x01),

          ECOP_SIGNAL_UNGUELTIG(0x03);

        private static final Map<Integer, EECOPosition> REVERSE_LOOKUP = new HashMap<Integer, EECOPosition>(EECOPosition
                .values().length);
        /**
         * Final and package-private, assigned only in the constructor.
         */
        final int value;

        static {
            for (EECOPosition t : EECOPosition.values()) {
                REVERSE_LOOKUP.put(t.value, t);
            }
        }

        EECOPosition(int value) {
            this.value = value;
        }

        public static EECOPosition toEnum(Integer val) {
            EECOPosition result = REVERSE_LOOKUP.get(val);

            if (result == null) {
                result = ECOP_SIGNAL_UNGUELTIG;
            }

            return result;
        }
    }
    /**
     * Dense codes 0 to 3, with SIGNAL_UNGUELTIG as both code 3 and the fallback.
     */
    public enum EWindowDrive {

        WD_FHAntriebSteht(0x00),
        WD_FHAntriebOeffnen( 0x01),
        WD_FHAntriebSchliessen(0x02),

        SIGNAL_UNGUELTIG(0x03);

        /**
         * Private and final, read only by the static block that fills REVERSE_LOOKUP.
         */
        private final int value;

        private static final Map<Integer, EWindowDrive> REVERSE_LOOKUP;


        static {
            REVERSE_LOOKUP = new HashMap<Integer, EWindowDrive>(EWindowDrive.values().length);

            for (EWindowDrive p : EWindowDrive.values()) {
                REVERSE_LOOKUP.put(p.value, p);
            }
        }


        EWindowDrive(int value) {
            this.value = value;
        }


        public static EWindowDrive toEnum(Integer val) {

            EWindowDrive result = REVERSE_LOOKUP.get(val);

            if (result == null) {
                result = SIGNAL_UNGUELTIG;
            }

            return result;
        }
    }

    /**
     * Codes 4, 8 and 16 are single bits, 2 and 3 sit in the low bits, and 63 is PC_INVALID. A
     * combined value such as 12 (8 | 4) is not a key and resolves to PC_INVALID through toEnum.
     */
    public enum EBrakeContact {
        PC_NO_CONTACT(0),
        PC_BRAKE_PEDAL(2),
        PC_CONTACT(3),
        PC_BRAKE_CONTACT_DRIVER(4),
        PC_CONTACT_DSC(8),
        PC_CONTACT_BRAKE_SYSTEM(16),
        PC_INVALID(63);

        private static final Map<Integer, EBrakeContact> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EBrakeContact>(EBrakeContact.values().length);
            for (final EBrakeContact ebc : EBrakeContact.values()) {
                REVERSE_LOOKUP.put(ebc.value, ebc);
            }
        }

        int value;

        EBrakeContact(int value) {
            this.value = value;
        }

        public static EBrakeContact toEnum(Integer value) {
            EBrakeContact result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = PC_INVALID;
            }

            return result;
        }
    }

    /**
     * EV_MODE_ON is 0 and EV_MODE_OFF is 1, the reverse of EDualMode, where OFF is 0. Mapping a
     * boolean as true to 1 would therefore select EV_MODE_OFF.
     */
    public enum EElectricVehicleMode {
        EV_MODE_ON(0),
        EV_MODE_OFF(1),
        EV_MODE_Signalungueltig(15);

        private static final Map<Integer, EElectricVehicleMode> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EElectricVehicleMode>(EElectricVehicleMode.values().length);
            for (final EElectricVehicleMode evm : EElectricVehicleMode.values()) {
                REVERSE_LOOKUP.put(evm.value, evm);
            }
        }

        int value;

        EElectricVehicleMode(int value) {
            this.value = value;
        }

        /**
         * Example: toEnum(0) returns EV_MODE_ON, and toEnum(2) returns EV_MODE_Signalungueltig.
         */
        public static EElectricVehicleMode toEnum(Integer value) {
            EElectricVehicleMode result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = EV_MODE_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0, 1 and 3. toEnum(2) falls back to SOC_HOLD_Signalungueltig.
     */
    public enum ESocHoldState {
        SOC_HOLD_Inactive(0),
        SOC_HOLD_Active(1),
        SOC_HOLD_Signalungueltig(3);

        private static final Map<Integer, ESocHoldState> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ESocHoldState>(ESocHoldState.values().length);
            for (final ESocHoldState eshs : ESocHoldState.values()) {
                REVERSE_LOOKUP.put(eshs.value, eshs);
            }
        }

        int value;

        ESocHoldState(int value) {
            this.value = value;
        }

        public static ESocHoldState toEnum(Integer value) {
            ESocHoldState result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = SOC_HOLD_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * toEnum(0) returns DU1_Default, a real constant, while null or codes above 3 fall back to
     * DU1_Signalungueltig.
     */
    public enum EDistanceUnit {
        DU1_Default(0),
        DU1_Kilometer(1),
        DU1_Meilen(2),
        DU1_Signalungueltig(3);

        private static final Map<Integer, EDistanceUnit> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EDistanceUnit>(EDistanceUnit.values().length);
            for (final EDistanceUnit edu : EDistanceUnit.values()) {
                REVERSE_LOOKUP.put(edu.value, edu);
            }
        }

        /**
         * Public and not final, so code outside the package reads it directly as value.
         */
        public int value;

        EDistanceUnit(int value) {
            this.value = value;
        }

        public static EDistanceUnit toEnum(Integer value) {
            EDistanceUnit result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = DU1_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 3 plus 7. toEnum(4) through toEnum(6) return FU_Signalungueltig.
     */
    public enum EFuelUnit {
        FU_Default(0),
        FU_Liter(1),
        FU_Galonen(2),
        FU_Galonen1(3),
        FU_Signalungueltig(7);

        private static final Map<Integer, EFuelUnit> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EFuelUnit>(EFuelUnit.values().length);
            for (final EFuelUnit efu : EFuelUnit.values()) {
                REVERSE_LOOKUP.put(efu.value, efu);
            }
        }

        public int value;

        EFuelUnit(int value) {
            this.value = value;
        }

        public static EFuelUnit toEnum(Integer value) {
            EFuelUnit result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = FU_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 3, where 3 is also the fallback for unknown and null input.
     */
    public enum ETempUnit {
        TU1_Default(0),
        TU1__C(1),
        TU1__F(2),
        TU1_Signalungueltig(3);

        private static final Map<Integer, ETempUnit> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ETempUnit>(ETempUnit.values().length);
            for (final ETempUnit etu : ETempUnit.values()) {
                REVERSE_LOOKUP.put(etu.value, etu);
            }
        }

        public int value;

        ETempUnit(int value) {
            this.value = value;
        }

        public static ETempUnit toEnum(Integer value) {
            ETempUnit result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = TU1_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 3. Example: toEnum(2) returns TU_24h, and toEnum(5) returns TU_Signalungueltig.
     */
    public enum ETimeUnit {
        TU_Default(0),
        TU_12h(1),
        TU_24h(2),
        TU_Signalungueltig(3);

        private static final Map<Integer, ETimeUnit> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ETimeUnit>(ETimeUnit.values().length);
            for (final ETimeUnit etu : ETimeUnit.values()) {
                REVERSE_LOOKUP.put(etu.value, etu);
            }
        }

        public int value;

        ETimeUnit(int value) {
            this.value = value;
        }

        public static ETimeUnit toEnum(Integer value) {
            ETimeUnit result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = TU_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Same codes as EDateUnit but a distinct type, so converting between them goes through the
     * number. EDateUnit.toEnum(ENewDateUnit.NDU_Reihenfolge_Jahr_Monat_Tag.value) gives
     * DU_Reihenfolge_Jahr_Monat_Tag, since both carry 5.
     */
    public enum ENewDateUnit {
        NDU_Default(0),
        NDU_Reihenfolge_Tag_Monat_Jahr(1),
        NDU_Reihenfolge_Monat_Tag_Jahr(2),
        NDU_Reihenfolge_Tag_Monat_Jahr1(3),
        NDU_Reihenfolge_Tag_Monat_Jahr2(4),
        NDU_Reihenfolge_Jahr_Monat_Tag(5),
        NDU_Reihenfolge_Jahr_Monat_Tag1(6),
        NDU_Reihenfolge_Jahr_Monat_Tag2(7),
        NDU_Signalungueltig(31);

        private static final Map<Integer, ENewDateUnit> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ENewDateUnit>(ENewDateUnit.values().length);
            for (final ENewDateUnit endu : ENewDateUnit.values()) {
                REVERSE_LOOKUP.put(endu.value, endu);
            }
        }

        public int value;

        ENewDateUnit(int value) {
            this.value = value;
        }

        public static ENewDateUnit toEnum(Integer value) {
            ENewDateUnit result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = NDU_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 7 plus 31. toEnum(8) through toEnum(30) return DU_Signalungueltig.
     */
    public enum EDateUnit {
        DU_Default(0),
        DU_Reihenfolge_Tag_Monat_Jahr(1),
        DU_Reihenfolge_Monat_Tag_Jahr(2),
        DU_Reihenfolge_Tag_Monat_Jahr1(3),
        DU_Reihenfolge_Tag_Monat_Jahr2(4),
        DU_Reihenfolge_Jahr_Monat_Tag(5),
        DU_Reihenfolge_Jahr_Monat_Tag1(6),
        DU_Reihenfolge_Jahr_Monat_Tag2(7),
        DU_Signalungueltig(31);

        private static final Map<Integer, EDateUnit> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EDateUnit>(EDateUnit.values().length);
            for (final EDateUnit edu : EDateUnit.values()) {
                REVERSE_LOOKUP.put(edu.value, edu);
            }
        }

        public int value;

        EDateUnit(int value) {
            this.value = value;
        }

        public static EDateUnit toEnum(Integer value) {
            EDateUnit result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = DU_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Same code table as EUnitConsumptionBC (0 to 4, 7) under different names. Codes 5 and 6 fall
     * back to CU_Signalungueltig.
     */
    public enum EConsumptionUnit {
        CU_Default(0),
        CU_l_100km(1),
        CU_mpg(2),
        CU_mpg1(3),
        CU_km_l(4),
        CU_Signalungueltig(7);

        private static final Map<Integer, EConsumptionUnit> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EConsumptionUnit>(EConsumptionUnit.values().length);
            for (final EConsumptionUnit ecu : EConsumptionUnit.values()) {
                REVERSE_LOOKUP.put(ecu.value, ecu);
            }
        }

        public int value;

        EConsumptionUnit(int value) {
            this.value = value;
        }

        public static EConsumptionUnit toEnum(Integer value) {
            EConsumptionUnit result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = CU_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 3 plus 7. toEnum(4) returns APU_Signalungueltig.
     */
    public enum EAirPressureUnit {
        APU_Default(0),
        APU_bar(1),
        APU_kPa(2),
        APU_psi(3),
        APU_Signalungueltig(7);

        private static final Map<Integer, EAirPressureUnit> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EAirPressureUnit>(EAirPressureUnit.values().length);
            for (final EAirPressureUnit eapu : EAirPressureUnit.values()) {
                REVERSE_LOOKUP.put(eapu.value, eapu);
            }
        }

        public int value;

        EAirPressureUnit(int value) {
            this.value = value;
        }

        public static EAirPressureUnit toEnum(Integer value) {
            EAirPressureUnit result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = APU_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Unlike EUnitSpeedBC, code 0 is not a default: it is USS_km_h, so toEnum(0) yields a concrete
     * constant. Code 2 has no constant and falls back to USS_Signalungueltig.
     */
    public enum EUnitSpeedSpeedometer {
        USS_km_h(0),
        USS_mph(1),
        USS_Signalungueltig(3);

        private static final Map<Integer, EUnitSpeedSpeedometer> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EUnitSpeedSpeedometer>(EUnitSpeedSpeedometer.values().length);
            for (final EUnitSpeedSpeedometer euss : EUnitSpeedSpeedometer.values()) {
                REVERSE_LOOKUP.put(euss.value, euss);
            }
        }

        public int value;

        EUnitSpeedSpeedometer(int value) {
            this.value = value;
        }

        public static EUnitSpeedSpeedometer toEnum(Integer value) {
            EUnitSpeedSpeedometer result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = USS_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 131 are dense and in declaration order, plus 255 for TV_Signalungueltig.
     * toEnum(132) through toEnum(254) fall back to it. A new constant needs a code that is not yet
     * used; otherwise the later constant replaces the earlier one in the map.
     */
    public enum ETypeVehicle {
        TV_KeineAngabe(0),
        TV_E65(1),
        TV_E66(2),
        TV_E67(3),
        TV_E60(4),
        TV_E61(5),
        TV_E63(6),
        TV_E64(7),
        TV_E90(8),
        TV_RR01(9),
        TV_E81(10),
        TV_E82(11),
        TV_E87(12),
        TV_E91(13),
        TV_E92(14),
        TV_E93(15),
        TV_E70(16),
        TV_E71(17),
        TV_E88(18),
        TV_R55(19),
        TV_R56(20),
        TV_R57(21),
        TV_E89(22),
        TV_E72(23),
        TV_F01(24),
        TV_F02(25),
        TV_F03(26),
        TV_F07(27),
        TV_F10(28),
        TV_F11(29),
        TV_F12(30),
        TV_F13(31),
        TV_F04(32),
        TV_F31(33),
        TV_F32(34),
        TV_F33(35),
        TV_F20(36),
        TV_F30(37),
        TV_F22(38),
        TV_F23(39),
        TV_E84(40),
        TV_F25(41),
        TV_R60(42),
        TV_RR4(43),
        TV_F21(44),
        TV_F15(45),
        TV_F16(46),
        TV_F18(47),
        TV_F55(48),
        TV_F56(49),
        TV_F06(50),
        TV_F34(51),
        TV_F35(52),
        TV_RR5(53),
        TV_F45(54),
        TV_I01(55),
        TV_I12(56),
        TV_F80(57),
        TV_F82(58),
        TV_F83(59),
        TV_F85(60),
        TV_F86(61),
        TV_R61(62),
        TV_F46(63),
        TV_F49(64),
        TV_E94(65),
        TV_E99(66),
        TV_AST(67),
        TV_F26(68),
        TV_F36(69),
        TV_F54(70),
        TV_F57(71),
        TV_Joy3(72),
        TV_Joy5(73),
        TV_MAT(74),
        TV_G11(75),
        TV_G12(76),
        TV_G32(77),
        TV_G30(78),
        TV_G38(79),
        TV_G31(80),
        TV_G01(81),
        TV_G20(82),
        TV_G05(83),
        TV_G14(84),
        TV_G16(85),
        TV_G28(86),
        TV_G15(87),
        TV_G21(88),
        TV_G06(89),
        TV_RR6(90),
        TV_G24(91),
        TV_G22(92),
        TV_G23(93),
        TV_G26(94),
        TV_F47(95),
        TV_F48(96),
        TV_F60(97),
        TV_F52(98),
        TV_M13(99),
        TV_F87(100),
        TV_F39(101),
        TV_F40(102),
        TV_F41(103),
        TV_F90(104),
        TV_F91(105),
        TV_F92(106),
        TV_F93(107),
        TV_F42(108),
        TV_F43(109),
        TV_G02(110),
        TV_G07(111),
        TV_G08(112),
        TV_G29(113),
        TV_RR11(114),
        TV_RR12(115),
        TV_RR21(116),
        TV_RR22(117),
        TV_RR24(118),
        TV_RR25(119),
        TV_RR31(120),
        TV_G80(121),
        TV_G82(122),
        TV_G83(123),
        TV_F95(124),
        TV_F96(125),
        TV_F97(126),
        TV_F98(127),
        TV_G13(128),
        TV_J29(129),
        TV_I15(130),
        TV_F88(131),
        TV_Signalungueltig(255);

        private static final Map<Integer, ETypeVehicle> REVERSE_LOOKUP;

        static {
            // Sized from the full constant count, so the map holds one entry for each of the codes
            // listed above.
            REVERSE_LOOKUP = new HashMap<Integer, ETypeVehicle>(ETypeVehicle.values().length);
            for (final ETypeVehicle etv : ETypeVehicle.values()) {
                REVERSE_LOOKUP.put(etv.mValue, etv);
            }
        }

        int mValue;

        ETypeVehicle(int value) {
            mValue = value;
        }

        /**
         * Example: toEnum(55) returns TV_I01, and toEnum(200) returns TV_Signalungueltig.
         */
        public static ETypeVehicle toEnum(Integer value) {
            ETypeVehicle result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = TV_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Same numbering as EWeekday (1 to 7, then 15) but a separate type with different names. Code
     * 0 falls back to SWD_Signalungueltig.
     */
    public enum EShowWeekDay {
        SWD_Montag(1),
        SWD_Dienstag(2),
        SWD_Mittwoch(3),
        SWD_Donnerstag(4),
        SWD_Freitag(5),
        SWD_Samstag(6),
        SWD_Sonntag(7),
        SWD_Signalungueltig(15);

        private static final Map<Integer, EShowWeekDay> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, EShowWeekDay>(EShowWeekDay.values().length);
            for (final EShowWeekDay eswd : EShowWeekDay.values()) {
                REVERSE_LOOKUP.put(eswd.mValue, eswd);
            }
        }

        int mValue;

        EShowWeekDay(int value) {
            mValue = value;
        }

        public static EShowWeekDay toEnum(Integer value) {
            EShowWeekDay result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = SWD_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 25 and 26 are skipped (L_BrasilianischPortugiesisch is 24 and L_Slovakisch is 27), and
     * 35 to 254 are unused. All of these map to L_Signalungueltig.
     */
    public enum ELanguage {
        L_KeineSprache(0),
        L_Deutsch(1),
        L_Englisch(2),
        L_Englisch1(3),
        L_Spanisch(4),
        L_Italienisch(5),
        L_Franzoesisch(6),
        L_Flaemisch(7),
        L_Niederlaendisch(8),
        L_Arabisch(9),
        L_ChinesischTraditionell(10),
        L_ChinesischSimple(11),
        L_Koreanisch(12),
        L_Japanisch(13),
        L_Russisch(14),
        L_Franzoesisch1(15),
        L_Spanisch1(16),
        L_Portugiesisch(17),
        L_Polnisch(18),
        L_Griechisch(19),
        L_Tuerkisch(20),
        L_Ungarisch(21),
        L_Rumaenisch(22),
        L_Schwedisch(23),
        L_BrasilianischPortugiesisch(24),
        L_Slovakisch(27),
        L_Tschechisch(28),
        L_Slowenisch(29),
        L_Daenisch(30),
        L_Norwegisch(31),
        L_Finnisch(32),
        L_Indonesisch(33),
        L_Thailaendisch(34),
        L_Signalungueltig(255);

        private static final Map<Integer, ELanguage> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ELanguage>(ELanguage.values().length);
            for (final ELanguage el : ELanguage.values()) {
                REVERSE_LOOKUP.put(el.mValue, el);
            }
        }

        int mValue;

        ELanguage(int value) {
            mValue = value;
        }

        public static ELanguage toEnum(Integer value) {
            ELanguage result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = L_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Codes 0 to 23 are dense, plus 255. TC__gypten is an ordinary constant with code 9, and
     * toEnum(24) through toEnum(254) fall back to TC_Signalungueltig.
     */
    public enum ETypeCountry {
        TC_KeinLand(0),
        TC_ECE(1),
        TC_US(2),
        TC_Deutschland(3),
        TC_England(4),
        TC_Japan(5),
        TC_Australien(6),
        TC_Korea(7),
        TC_Brasilien(8),
        TC__gypten(9),
        TC_Golfstaaten(10),
        TC_Suedafrika(11),
        TC_Kanada(12),
        TC_Taiwan(13),
        TC_Indien(14),
        TC_Malaysia(15),
        TC_Thailand(16),
        TC_Indonesien(17),
        TC_Philippinen(18),
        TC_Vietnam(19),
        TC_Mexico(20),
        TC_Belgien(21),
        TC_China(22),
        TC_Hongkong(23),
        TC_Signalungueltig(255);

        private static final Map<Integer, ETypeCountry> REVERSE_LOOKUP;

        static {
            REVERSE_LOOKUP = new HashMap<Integer, ETypeCountry>(ETypeCountry.values().length);
            for (final ETypeCountry etc : ETypeCountry.values()) {
                REVERSE_LOOKUP.put(etc.mValue, etc);
            }
        }

        int mValue;

        ETypeCountry(int value) {
            mValue = value;
        }

        public static ETypeCountry toEnum(Integer value) {
            ETypeCountry result = REVERSE_LOOKUP.get(value);

            if (result == null) {
                result = TC_Signalungueltig;
            }

            return result;
        }
    }

    /**
     * Forward-only, with codes 0, 1 and 3.
     */
    public enum EStatusSwitchBootPanel {
        SSBP_HKistgeschlossen(0),
        SSBP_HKistoffen(1),
        SSBP_Signalungueltig(3);

        int mValue;

        EStatusSwitchBootPanel(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only, with codes 0 to 3.
     */
    public enum EContactBootLidPeriphery {
        CBLP_HKistgeschlossen(0),
        CBLP_HKistoffen(1),
        CBLP_HKistinVorraste(2),
        CBLP_Signalungueltig(3);

        int mValue;

        EContactBootLidPeriphery(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only. The codes are 0, 1 and 3, and unlike ESwitchBeltBuckle it has no constant for
     * 2.
     */
    public enum ESwitchBeltBuckleR {
        SBBR_Gurtnichtangelegt(0),
        SBBR_Gurtangelegt(1),
        SBBR_Signalungueltig(3);

        int mValue;

        ESwitchBeltBuckleR(int value) {
            mValue = value;
        }
    }

    /**
     * SBB_Gurtwegcodiert is declared after SBB_Signalungueltig, so the ordinals 2 and 3 are
     * swapped relative to the codes 3 and 2. Only mValue gives the code.
     */
    public enum ESwitchBeltBuckle {
        SBB_Gurtnichtangelegt(0),
        SBB_Gurtangelegt(1),
        SBB_Signalungueltig(3),
        SBB_Gurtwegcodiert(2);

        int mValue;

        ESwitchBeltBuckle(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only, with codes 0, 1 and 3.
     */
    public enum EFluidLevelSpare {
        FLS_NichtAktiv(0),
        FLS_Aktiv(1),
        FLS_Signalungueltig(3);

        int mValue;

        EFluidLevelSpare(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only, with codes 0 to 3.
     */
    public enum EStatusDoorSwitchPS {
        SDSPS_Beifahrertueristgeschlossen(0),
        SDSPS_Beifahrertueristoffen(1),
        SDSPS_Signalunplausibel(2),
        SDSPS_Signalungueltig(3);

        int mValue;

        EStatusDoorSwitchPS(int value) {
            mValue = value;
        }
    }

    /**
     * Forward-only. It has the same code table as EStatusDoorSwitchPS (0 to 3) under different
     * names.
     */
    public enum EDoorD {
        DD_FATistgeschlossen(0),
        DD_FATistoffen(1),
        DD_Signalunplausibel(2),
        DD_Signalungueltig(3);

        int mValue;

        EDoorD(int value) {
            mValue = value;
        }
    }

}
