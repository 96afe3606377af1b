/*
 * Declares a remoting contract of three operations (a version query, a one-way diagnostic call and
 * a map-import abort) plus the value types exchanged around them. Every enum offers
 * allConstants(), which returns a new array in declaration order. Four nested exception classes
 * extend Exception, so they are checked. Each carries a numeric errorId and a text errorMsg and
 * builds getMessage() from both. Five Serializable holder classes expose public boxed fields plus
 * getters and setters that assign without validation, so any field may be null.
 */
package de.torvatec.idrive;

public interface BMWRemoting {

    /**
     * Nested enums are implicitly static, and members of an interface are implicitly public, so
     * these modifiers change nothing. The type is reached as BMWRemoting.ButtonState.
     */
    public static enum ButtonState {
        BT_STATE_NONE,
        BT_STATE_SHORT,
        BT_STATE_LONG,
        BT_STATE_ABORT,
        BT_STATE_PROXIMITY;
        /**
         * Each call builds a fresh array, so a caller may modify it without affecting other
         * callers. The order matches values() and ordinal(), e.g. BT_STATE_LONG sits at index 2. A
         * new constant must be added here too, or this list and values() fall out of step.
         */
        public static ButtonState[] allConstants() {
            return new ButtonState[] {
                BT_STATE_NONE,
                BT_STATE_SHORT,
                BT_STATE_LONG,
                BT_STATE_ABORT,
                BT_STATE_PROXIMITY
            };
        }
    }

    /**
     * There is a single constant, so allConstants returns a one-element array.
     */
    public static enum AMEvent {
        AM_APP_START;
        public static AMEvent[] allConstants() {
            return new AMEvent[] {
                AM_APP_START
            };
        }
    }

    /**
     * ordinal() follows declaration order, e.g. AV_EVENT_SKIP_UP is 1 and AV_EVENT_SKIP_LONG_STOP
     * is 4. Reordering the constants changes any value derived from ordinal().
     */
    public static enum AVButtonEvent {
        AV_EVENT_SKIP_DOWN,
        AV_EVENT_SKIP_UP,
        AV_EVENT_SKIP_LONG_UP,
        AV_EVENT_SKIP_LONG_DOWN,
        AV_EVENT_SKIP_LONG_STOP;
        public static AVButtonEvent[] allConstants() {
            return new AVButtonEvent[] {
                AV_EVENT_SKIP_DOWN,
                AV_EVENT_SKIP_UP,
                AV_EVENT_SKIP_LONG_UP,
                AV_EVENT_SKIP_LONG_DOWN,
                AV_EVENT_SKIP_LONG_STOP
            };
        }
    }

    public static enum AVConnectionType {
        AV_CONNECTION_TYPE_ENTERTAINMENT,
        AV_CONNECTION_TYPE_INTERRUPT,
        AV_CONNECTION_TYPE_FINGERPRINT;
        public static AVConnectionType[] allConstants() {
            return new AVConnectionType[] {
                AV_CONNECTION_TYPE_ENTERTAINMENT,
                AV_CONNECTION_TYPE_INTERRUPT,
                AV_CONNECTION_TYPE_FINGERPRINT
            };
        }
    }

    public static enum AVPlayerState {
        AV_PLAYERSTATE_PLAY,
        AV_PLAYERSTATE_PAUSE,
        AV_PLAYERSTATE_STOP;
        public static AVPlayerState[] allConstants() {
            return new AVPlayerState[] {
                AV_PLAYERSTATE_PLAY,
                AV_PLAYERSTATE_PAUSE,
                AV_PLAYERSTATE_STOP
            };
        }
    }

    /**
     * Inside this interface, and in code that imports it, this name shadows
     * java.lang.IllegalArgumentException. Because it extends Exception, it is checked and must be
     * declared or caught, unlike the runtime class of the same name.
     */
    public static class IllegalArgumentException extends java.lang.Exception  {

        /**
         * The fields are public and also written by the setters. Either route changes what
         * getMessage reports, since the message is not stored.
         */
        public Integer errorId;
        public String errorMsg;

        /**
         * Leaves errorId and errorMsg null. No message or cause is passed to the Exception
         * superclass.
         */
        public IllegalArgumentException () {}

        public IllegalArgumentException (
            Integer restClientError,
            String errorMessage
        ) {
            this.errorId = restClientError;
            this.errorMsg = errorMessage;
        }

        public Integer getErrorId() {
            return errorId;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        /**
         * The message is rebuilt from the two fields on each call. For example, errorId 5 and
         * errorMsg "timeout" give "errorId=5; errorMsg=timeout", and unset fields print as "null".
         * Throwable.toString also reaches this text through getLocalizedMessage.
         */
        @Override
        public String getMessage() {
            return String.format("errorId=%s; errorMsg=%s",
                errorId, errorMsg
            );
        }

        public void setErrorId(Integer restClientError) {
            this.errorId = restClientError;
        }

        public void setErrorMsg(String errorMessage) {
            this.errorMsg = errorMessage;
        }
    }

    /**
     * This has the same layout as the nested IllegalArgumentException. It is likewise checked and
     * shadows the java.lang runtime class of the same name inside this interface.
     */
    public static class IllegalStateException extends java.lang.Exception  {

        public Integer errorId;
        public String errorMsg;

        public IllegalStateException () {}

        public IllegalStateException (
            Integer restClientError,
            String errorMessage
        ) {
            this.errorId = restClientError;
            this.errorMsg = errorMessage;
        }

        public Integer getErrorId() {
            return errorId;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        @Override
        public String getMessage() {
            return String.format("errorId=%s; errorMsg=%s",
                errorId, errorMsg
            );
        }

        public void setErrorId(Integer restClientError) {
            this.errorId = restClientError;
        }

        public void setErrorMsg(String errorMessage) {
            this.errorMsg = errorMessage;
        }
    }

    /**
     * Carries a block of cells in data plus row and column counters. Neither constructor nor
     * setters check that data's dimensions agree with numRows or numColumns, so readers should not
     * assume they match.
     */
    public static class RHMIDataTable implements java.io.Serializable {

        /**
         * Cells are typed Object, so readers must cast each one, and any cell may be null.
         */
        public Object[][] data;

        /**
         * The Boolean is boxed, so using it directly in a condition throws NullPointerException
         * when it was never set.
         */
        public Boolean virtualTableEnable;

        public Integer fromRow;

        public Integer numRows;

        public Integer totalRows;

        public Integer fromColumn;

        public Integer numColumns;

        public Integer totalColumns;

        /**
         * Leaves every field null until it is filled through the setters or the public fields.
         */
        public RHMIDataTable () {}

        public RHMIDataTable (
            Object[][] data,
            Boolean virtualTableEnable,
            Integer fromRow,
            Integer numRows,
            Integer totalRows,
            Integer fromColumn,
            Integer numColumns,
            Integer totalColumns
        ) {
            this.data = data;
            this.virtualTableEnable = virtualTableEnable;
            this.fromRow = fromRow;
            this.numRows = numRows;
            this.totalRows = totalRows;
            this.fromColumn = fromColumn;
            this.numColumns = numColumns;
            this.totalColumns = totalColumns;
        }

        /**
         * Returns the stored array itself, not a copy, so changes a caller makes to its cells show
         * in this table.
         */
        public Object[][] getData() {
            return data;
        }

        public Integer getFromColumn() {
            return fromColumn;
        }

        public Integer getFromRow() {
            return fromRow;
        }

        public Integer getNumColumns() {
            return numColumns;
        }

        public Integer getNumRows() {
            return numRows;
        }

        public Integer getTotalColumns() {
            return totalColumns;
        }

        public Integer getTotalRows() {
            return totalRows;
        }

        public Boolean getVirtualTableEnable() {
            return virtualTableEnable;
        }

        /**
         * Stores the caller's array reference without copying, so later edits by the caller appear
         * here.
         */
        public void setData(Object[][] data) {
            this.data = data;
        }

        public void setFromColumn(Integer fromColumn) {
            this.fromColumn = fromColumn;
        }

        public void setFromRow(Integer fromRow) {
            this.fromRow = fromRow;
        }

        public void setNumColumns(Integer numColumns) {
            this.numColumns = numColumns;
        }

        public void setNumRows(Integer numRows) {
            this.numRows = numRows;
        }

        public void setTotalColumns(Integer totalColumns) {
            this.totalColumns = totalColumns;
        }

        public void setTotalRows(Integer totalRows) {
            this.totalRows = totalRows;
        }

        public void setVirtualTableEnable(Boolean virtualTableEnable) {
            this.virtualTableEnable = virtualTableEnable;
        }

        /**
         * Formatting an Object[][] with %s uses the array's default toString, so data appears as a
         * type-and-hash string rather than its cells. The counters print their values or "null".
         */
        public String toString() {
            return String.format("RHMIDataTable(data=%s; virtualTableEnable=%s; fromRow=%s; numRows=%s; totalRows=%s; fromColumn=%s; numColumns=%s; totalColumns=%s)",
                data, virtualTableEnable, fromRow, numRows, totalRows, fromColumn, numColumns, totalColumns
            );
        }
    }

    /**
     * VersionInfo applies no defaults, so callers should check each part of the result for null
     * before unboxing it.
     */
    public VersionInfo ver_getVersion();

    /**
     * Returns nothing and declares no checked exceptions, so this signature gives the caller no
     * result or error report.
     */
    public void diag_perf_oneway(Object o);

    /**
     * The throws clause names the nested checked types, not the java.lang classes. Callers must
     * therefore catch or declare BMWRemoting.IllegalArgumentException, SecurityException and
     * ServiceException. The Integer parameters are boxed and can be passed as null.
     */
    public void map_abortImport(Integer mapHandle, Integer importID, Integer flags) throws
        IllegalArgumentException,
        SecurityException,
        ServiceException;

    public static enum LockEvent {
        LOCK_ACQUIRED,
        LOCK_LOST;
        public static LockEvent[] allConstants() {
            return new LockEvent[] {
                LOCK_ACQUIRED,
                LOCK_LOST
            };
        }
    }

    /**
     * ALL is declared first, so it has ordinal 0 and DEBUG has 4. Any code that compares levels by
     * ordinal inherits this order.
     */
    public static enum LogLevel {
        ALL,
        ERROR,
        WARN,
        INFO,
        DEBUG;
        public static LogLevel[] allConstants() {
            return new LogLevel[] {
                ALL,
                ERROR,
                WARN,
                INFO,
                DEBUG
            };
        }
    }

    /**
     * The five events run in declaration order from MAP_READY (0) to MAP_DELETE_DONE (4), and
     * allConstants lists them the same way.
     */
    public static enum MapEvent {
        MAP_READY,
        MAP_IMPORT_READY,
        MAP_IMPORT_ABORT,
        MAP_IMPORT_DONE,
        MAP_DELETE_DONE;
        public static MapEvent[] allConstants() {
            return new MapEvent[] {
                MAP_READY,
                MAP_IMPORT_READY,
                MAP_IMPORT_ABORT,
                MAP_IMPORT_DONE,
                MAP_DELETE_DONE
            };
        }
    }

    public static enum MapMode {
        MAP_MODE_ALL_LOCATIONS_WITH_CCP,
        MAP_MODE_ALL_LOCATIONS_WITHOUT_CCP,
        MAP_MODE_HIGHLIGHTED_LOCATION;
        public static MapMode[] allConstants() {
            return new MapMode[] {
                MAP_MODE_ALL_LOCATIONS_WITH_CCP,
                MAP_MODE_ALL_LOCATIONS_WITHOUT_CCP,
                MAP_MODE_HIGHLIGHTED_LOCATION
            };
        }
    }

    /**
     * TEXTDB and IMAGEDB also exist in RHMIResourceType, but the two enums are distinct types.
     * Their ordinals differ (0 and 1 here, 1 and 2 there), so converting by ordinal would not line
     * up, while name() matches.
     */
    public static enum PersistentResourceType {
        TEXTDB,
        IMAGEDB;
        public static PersistentResourceType[] allConstants() {
            return new PersistentResourceType[] {
                TEXTDB,
                IMAGEDB
            };
        }
    }

    /**
     * allConstants returns seven entries, PIA_READY at index 0 through PIA_STOPPED at index 6.
     */
    public static enum PIAEvent {
        PIA_READY,
        PIA_IMPORT_REQUEST,
        PIA_IMPORT_DONE,
        PIA_IMPORT_FAILED,
        PIA_REQUEST_RESULT,
        PIA_EXPORT,
        PIA_STOPPED;
        public static PIAEvent[] allConstants() {
            return new PIAEvent[] {
                PIA_READY,
                PIA_IMPORT_REQUEST,
                PIA_IMPORT_DONE,
                PIA_IMPORT_FAILED,
                PIA_REQUEST_RESULT,
                PIA_EXPORT,
                PIA_STOPPED
            };
        }
    }

    /**
     * Ordinals run opposite to AVPlayerState. Here PB_STATE_STOP is 0 and PB_STATE_PLAY is 2,
     * while AV_PLAYERSTATE_PLAY is 0 and AV_PLAYERSTATE_STOP is 2. An ordinal-based conversion
     * between the two would swap play and stop.
     */
    public static enum PlaybackState {
        PB_STATE_STOP,
        PB_STATE_PAUSE,
        PB_STATE_PLAY;
        public static PlaybackState[] allConstants() {
            return new PlaybackState[] {
                PB_STATE_STOP,
                PB_STATE_PAUSE,
                PB_STATE_PLAY
            };
        }
    }

    public static enum PlaylistCommand {
        PLAYLIST_NONE,
        PLAYLIST_UPDATE,
        PLAYLIST_SELECT;
        public static PlaylistCommand[] allConstants() {
            return new PlaylistCommand[] {
                PLAYLIST_NONE,
                PLAYLIST_UPDATE,
                PLAYLIST_SELECT
            };
        }
    }

    /**
     * There are twelve constants, and allConstants lists all twelve in declaration order, e.g.
     * IMAGEDATA at index 7 and ASSETDB at index 11.
     */
    public static enum RHMIResourceType {
        DESCRIPTION,
        TEXTDB,
        IMAGEDB,
        TEXTID,
        IMAGEID,
        PREINSTTEXTID,
        PREINSTIMAGEID,
        IMAGEDATA,
        IBADB,
        FLOATDATA,
        WIDGETDB,
        ASSETDB;
        public static RHMIResourceType[] allConstants() {
            return new RHMIResourceType[] {
                DESCRIPTION,
                TEXTDB,
                IMAGEDB,
                TEXTID,
                IMAGEID,
                PREINSTTEXTID,
                PREINSTIMAGEID,
                IMAGEDATA,
                IBADB,
                FLOATDATA,
                WIDGETDB,
                ASSETDB
            };
        }
    }

    public static enum RHMIVersion {
        RHMI_VERSION_ID5,
        RHMI_VERSION_ID6_LIGHT,
        RHMI_VERSION_ID6;
        public static RHMIVersion[] allConstants() {
            return new RHMIVersion[] {
                RHMI_VERSION_ID5,
                RHMI_VERSION_ID6_LIGHT,
                RHMI_VERSION_ID6
            };
        }
    }

    /**
     * TILT_CENTER is first at ordinal 0, followed by two constants for each of N, E, S and W in
     * that order. For example, TILT_S_L is 6 and TILT_W_L is 8.
     */
    public static enum RotaryTilt {
        TILT_CENTER,
        TILT_N_S,
        TILT_N_L,
        TILT_E_S,
        TILT_E_L,
        TILT_S_S,
        TILT_S_L,
        TILT_W_S,
        TILT_W_L;
        public static RotaryTilt[] allConstants() {
            return new RotaryTilt[] {
                TILT_CENTER,
                TILT_N_S,
                TILT_N_L,
                TILT_E_S,
                TILT_E_L,
                TILT_S_S,
                TILT_S_L,
                TILT_W_S,
                TILT_W_L
            };
        }
    }

    public static enum SkipState {
        SKIP_NONE,
        SKIP_DOWN,
        SKIP_DOWN_LONG,
        SKIP_UP,
        SKIP_UP_LONG;
        public static SkipState[] allConstants() {
            return new SkipState[] {
                SKIP_NONE,
                SKIP_DOWN,
                SKIP_DOWN_LONG,
                SKIP_UP,
                SKIP_UP_LONG
            };
        }
    }

    /**
     * Pairs a resource type with a numeric id, and neither is checked. No equals or hashCode is
     * defined, so two instances with the same type and id are not equal and do not match as map
     * keys. toString gives e.g. "RHMIResourceIdentifier(type=TEXTID; id=12)".
     */
    public static class RHMIResourceIdentifier implements java.io.Serializable {

        public RHMIResourceType type;

        public Integer id;

        public RHMIResourceIdentifier () {}

        public RHMIResourceIdentifier (
            RHMIResourceType type,
            Integer id
        ) {
            this.type = type;
            this.id = id;
        }

        public Integer getId() {
            return id;
        }

        public RHMIResourceType getType() {
            return type;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setType(RHMIResourceType type) {
            this.type = type;
        }

        public String toString() {
            return String.format("RHMIResourceIdentifier(type=%s; id=%s)",
                type, id
            );
        }
    }

    public static enum VRSEvent {
        VRS_SESSION_ESTABLISH,
        VRS_EXPORT,
        VRS_EXPORT_DONE,
        VRS_EXPORT_ABORT;
        public static VRSEvent[] allConstants() {
            return new VRSEvent[] {
                VRS_SESSION_ESTABLISH,
                VRS_EXPORT,
                VRS_EXPORT_DONE,
                VRS_EXPORT_ABORT
            };
        }
    }

    /**
     * Holds a raw byte payload with its type. The array is stored and returned by reference.
     * toString formats it with the array's default toString, so logs show a type-and-hash string
     * rather than the bytes.
     */
    public static class RHMIResourceData implements java.io.Serializable {

        public RHMIResourceType type;

        public byte[] data;

        public RHMIResourceData () {}

        public RHMIResourceData (
            RHMIResourceType type,
            byte[] data
        ) {
            this.type = type;
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public RHMIResourceType getType() {
            return type;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void setType(RHMIResourceType type) {
            this.type = type;
        }

        public String toString() {
            return String.format("RHMIResourceData(type=%s; data=%s)",
                type, data
            );
        }
    }

    /**
     * Holds the nested VersionInfo by reference, so toString embeds VersionInfo's own text, e.g.
     * "version=VersionInfo(major=1; minor=2; revision=0)". Changes made later through that
     * VersionInfo show here too.
     */
    public static class RHMIMetaData implements java.io.Serializable {

        public String id;

        public VersionInfo version;

        public String name;

        public String vendor;

        public RHMIMetaData () {}

        public RHMIMetaData (
            String id,
            VersionInfo version,
            String name,
            String vendor
        ) {
            this.id = id;
            this.version = version;
            this.name = name;
            this.vendor = vendor;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVendor() {
            return vendor;
        }

        public VersionInfo getVersion() {
            return version;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setVersion(VersionInfo version) {
            this.version = version;
        }

        public String toString() {
            return String.format("RHMIMetaData(id=%s; version=%s; name=%s; vendor=%s)",
                id, version, name, vendor
            );
        }
    }

    /**
     * This is a third checked exception with the same errorId and errorMsg layout. map_abortImport
     * declares it alongside the nested IllegalArgumentException and SecurityException.
     */
    public static class ServiceException extends java.lang.Exception  {

        public Integer errorId;
        public String errorMsg;

        public ServiceException () {}

        public ServiceException (
            Integer restClientError,
            String errorMessage
        ) {
            this.errorId = restClientError;
            this.errorMsg = errorMessage;
        }

        public Integer getErrorId() {
            return errorId;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        @Override
        public String getMessage() {
            return String.format("errorId=%s; errorMsg=%s",
                errorId, errorMsg
            );
        }

        public void setErrorId(Integer restClientError) {
            this.errorId = restClientError;
        }

        public void setErrorMsg(String errorMessage) {
            this.errorMsg = errorMessage;
        }
    }

    /**
     * There are two constants, LOW at ordinal 0 and HIGH at ordinal 1, so ordinal order follows
     * the priority order.
     */
    public static enum VoicePriorityType {
        VOICE_SESSION_PRIORITY_LOW,
        VOICE_SESSION_PRIORITY_HIGH;
        public static VoicePriorityType[] allConstants() {
            return new VoicePriorityType[] {
                VOICE_SESSION_PRIORITY_LOW,
                VOICE_SESSION_PRIORITY_HIGH
            };
        }
    }

    /**
     * Inside this interface it shadows java.lang.SecurityException. Unlike that runtime class it
     * extends Exception, so callers of map_abortImport must handle it.
     */
    public static class SecurityException extends java.lang.Exception  {

        public Integer errorId;
        public String errorMsg;

        public SecurityException () {}

        public SecurityException (
            Integer restClientError,
            String errorMessage
        ) {
            this.errorId = restClientError;
            this.errorMsg = errorMessage;
        }

        public Integer getErrorId() {
            return errorId;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        @Override
        public String getMessage() {
            return String.format("errorId=%s; errorMsg=%s",
                errorId, errorMsg
            );
        }

        public void setErrorId(Integer restClientError) {
            this.errorId = restClientError;
        }

        public void setErrorMsg(String errorMessage) {
            this.errorMsg = errorMessage;
        }
    }

    /**
     * VOL_NONE is first at ordinal 0, then VOL_DOWN at 1 and VOL_UP at 2.
     */
    public static enum VolumeState {
        VOL_NONE,
        VOL_DOWN,
        VOL_UP;
        public static VolumeState[] allConstants() {
            return new VolumeState[] {
                VOL_NONE,
                VOL_DOWN,
                VOL_UP
            };
        }
    }

    public static enum VoiceSessionStateType {
        VOICE_SESSION_STATE_ESTABLISHED,
        VOICE_SESSION_STATE_TERMINATED,
        VOICE_SESSION_STATE_REJECTED;
        public static VoiceSessionStateType[] allConstants() {
            return new VoiceSessionStateType[] {
                VOICE_SESSION_STATE_ESTABLISHED,
                VOICE_SESSION_STATE_TERMINATED,
                VOICE_SESSION_STATE_REJECTED
            };
        }
    }

    /**
     * Has three boxed parts and no comparison method. Comparing two versions means unboxing each
     * part, which throws NullPointerException for any part left unset.
     */
    public static class VersionInfo implements java.io.Serializable {

        public Integer major;

        public Integer minor;

        public Integer revision;

        public VersionInfo () {}

        public VersionInfo (
            Integer major,
            Integer minor,
            Integer revision
        ) {
            this.major = major;
            this.minor = minor;
            this.revision = revision;
        }

        public Integer getMajor() {
            return major;
        }

        public Integer getMinor() {
            return minor;
        }

        public Integer getRevision() {
            return revision;
        }

        public void setMajor(Integer major) {
            this.major = major;
        }

        public void setMinor(Integer minor) {
            this.minor = minor;
        }

        public void setRevision(Integer revision) {
            this.revision = revision;
        }

        /**
         * Prints all three parts, e.g. major 3, minor 1 and revision unset give
         * "VersionInfo(major=3; minor=1; revision=null)".
         */
        public String toString() {
            return String.format("VersionInfo(major=%s; minor=%s; revision=%s)",
                major, minor, revision
            );
        }
    }

    /**
     * JOB is at ordinal 0 and DTC at 1, and allConstants returns them in that order.
     */
    public static enum VDSDiagnosticsType {
        JOB,
        DTC;
        public static VDSDiagnosticsType[] allConstants() {
            return new VDSDiagnosticsType[] {
                JOB,
                DTC
            };
        }
    }
}
