/*
 * Reads a car application's GUI description file with a SAX parser and turns its elements into
 * actions, models, views, widgets and events registered with a WidgetManager. parseResource
 * configures the reader, caches the matrix-speller flag and hands every tag to CarUiHandler, whose
 * startElement and endElement dispatch by tag name. A start tag builds an object into a temporary
 * field, and the matching end tag files it with the manager, a combined action, a format data
 * model or the current view, guided by a small state value. TmpCarListAdapter gathers a list's
 * lines and cells. Lookups by id see only what was already registered, so models must precede the
 * widgets that read them.
 */
package com.sysalio.connected.internal.ui.resource;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.capabilities.CapabilityManager;
import com.sysalio.connected.internal.ui.RhmiObjects;
import com.sysalio.connected.internal.ui.WidgetManager;
import com.sysalio.connected.internal.ui.action.Action;
import com.sysalio.connected.internal.ui.action.CombinedAction;
import com.sysalio.connected.internal.ui.action.HmiAction;
import com.sysalio.connected.internal.ui.action.LinkAction;
import com.sysalio.connected.internal.ui.action.RaAction;
import com.sysalio.connected.internal.ui.custom.ListModelColumn;
import com.sysalio.connected.internal.ui.custom.TargetType;
import com.sysalio.connected.internal.ui.event.ActionEvent;
import com.sysalio.connected.internal.ui.event.Event;
import com.sysalio.connected.internal.ui.event.FocusEvent;
import com.sysalio.connected.internal.ui.event.MultimediaInfoEvent;
import com.sysalio.connected.internal.ui.event.NotificationEvent;
import com.sysalio.connected.internal.ui.event.NotificationIconEvent;
import com.sysalio.connected.internal.ui.event.PopupEvent;
import com.sysalio.connected.internal.ui.event.PromptEvent;
import com.sysalio.connected.internal.ui.event.StatusbarEvent;
import com.sysalio.connected.internal.ui.model.BoolModel;
import com.sysalio.connected.internal.ui.model.DataModel;
import com.sysalio.connected.internal.ui.model.DataRequestModel;
import com.sysalio.connected.internal.ui.model.FormatDataModel;
import com.sysalio.connected.internal.ui.model.GaugeModel;
import com.sysalio.connected.internal.ui.model.ImageIdModel;
import com.sysalio.connected.internal.ui.model.ImageModel;
import com.sysalio.connected.internal.ui.model.IntModel;
import com.sysalio.connected.internal.ui.model.ListModel;
import com.sysalio.connected.internal.ui.model.Model;
import com.sysalio.connected.internal.ui.model.ModelType;
import com.sysalio.connected.internal.ui.model.PreviewModel;
import com.sysalio.connected.internal.ui.model.SidDataModel;
import com.sysalio.connected.internal.ui.model.TextIdModel;
import com.sysalio.connected.internal.ui.property.Property;
import com.sysalio.connected.internal.ui.property.PropertyBag;
import com.sysalio.connected.internal.ui.widget.CarLocationInputView;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarCalendar;
import com.sysalio.connected.ui.widget.CarCalendarDay;
import com.sysalio.connected.ui.widget.CarCalendarMonthView;
import com.sysalio.connected.ui.widget.CarCheckbox;
import com.sysalio.connected.ui.widget.CarConfigurableInput;
import com.sysalio.connected.ui.widget.CarEntryButton;
import com.sysalio.connected.ui.widget.CarGauge;
import com.sysalio.connected.ui.widget.CarImage;
import com.sysalio.connected.ui.widget.CarInput;
import com.sysalio.connected.ui.widget.CarInputMatrix;
import com.sysalio.connected.ui.widget.CarInstrumentCluster;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarList;
import com.sysalio.connected.ui.widget.CarListAdapter;
import com.sysalio.connected.ui.widget.CarListItemCell;
import com.sysalio.connected.ui.widget.CarListItemCell.ItemCellType;
import com.sysalio.connected.ui.widget.CarNotification;
import com.sysalio.connected.ui.widget.CarPadView;
import com.sysalio.connected.ui.widget.CarRadioButton;
import com.sysalio.connected.ui.widget.CarSeparator;
import com.sysalio.connected.ui.widget.CarToolbarButton;
import com.sysalio.connected.ui.widget.CarToolbarGauge;
import com.sysalio.connected.ui.widget.CarToolbarView;
import com.sysalio.connected.ui.widget.CarView;
import com.sysalio.connected.ui.widget.CarWidget;
import com.sysalio.connected.ui.widget.custom.CarCustomList;
import com.sysalio.connected.ui.widget.id5.CarAudioplayerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser of the GUI description file.
 * 
 */
public class Parser {

    /**
     * Attribute names read from the XML elements. Each is passed to ParserHelper or
     * Attributes.getValue, so the string here, not the constant's name, is what the description
     * file must contain.
     */
    private static final String ATTR_MODEL_TYPE = "modelType";
    private static final String ATTR_ACTION_TYPE = "actionType";
    private static final String ATTR_ID = "id";
    private static final String ATTR_MODEL = "model";
    private static final String ATTR_CHANGE_ACTION = "changeAction";
    private static final String ATTR_TEXT = "text";
    private static final String ATTR_TARGET = "target";
    private static final String ATTR_ACTION = "action";
    private static final String ATTR_SELECT_ACTION = "selectAction";
    private static final String ATTR_SID = "sid";
    private static final String ATTR_IMAGE_ID = "imageId";
    private static final String ATTR_WIDGET_NAME = "widgetName";
    private static final String ATTR_SLOT_NAME = "slotName";
    private static final String ATTR_VALUE = "value";
    private static final String ATTR_ACTION_ID = "actionId";

    /**
     * Attribute names for the audio player state, instrument cluster, notifications, inputs,
     * calendars and list columns. Several strings differ from their constant names, so check the
     * string against the file. For example ATTR_PLAYLIST_MODEL reads playListModel while
     * ATTR_IC_PLAYLIST_MODEL reads playlistModel, and Attributes.getValue matches names exactly,
     * so the two are separate attributes.
     */
    private static final String ATTR_ALTERNATIVE_TEXT_MODEL = "alternativeTextModel";
    private static final String ATTR_PLAYLIST_TEXT_MODEL = "playListTextModel";
    private static final String ATTR_ARTIST_TEXT_MODEL = "artistTextModel";
    private static final String ATTR_ARTIST_ACTION = "artistAction";
    private static final String ATTR_ALBUM_TEXT_MODEL = "albumTextModel";
    private static final String ATTR_ALBUM_ACTION = "albumAction";
    private static final String ATTR_COVER_ACTION = "coverAction";
    private static final String ATTR_PROGRESS_ACTION = "progressAction";
    private static final String ATTR_PLAYLIST_PROGRESS_MODEL = "playListProgressTextModel";
    private static final String ATTR_TRACK_TEXT_MODEL = "trackTextModel";
    private static final String ATTR_ARTIST_IMAGE_MODEL = "artistImageModel";
    private static final String ATTR_ALBUM_IMAGE_MODEL = "albumImageModel";
    private static final String ATTR_COVER_IMAGE_MODEL = "coverImageModel";
    private static final String ATTR_PLAYBACK_PROGRESS_MODEL = "playbackProgressModel";
    private static final String ATTR_DOWNLOAD_PROGRESS_MODEL = "downloadProgressModel";
    private static final String ATTR_CURRENT_TIME_MODEL = "currentTimeModel";
    private static final String ATTR_ELAPSING_TIME_MODEL = "elapsingTimeModel";
    private static final String ATTR_PLAYLIST_FOCUS_ROW_MODEL = "playListFocusRowModel";
    private static final String ATTR_PROVIDER_LOGO_IMAGE_MODEL = "providerLogoImageModel";
    private static final String ATTR_STATUSBAR_IMAGE_MODEL = "statusBarImageModel";
    private static final String ATTR_PLAYLIST_ACTION = "playListAction";
    private static final String ATTR_PLAYLIST_MODEL = "playListModel";
    private static final String ATTR_TEXT_MODEL = "textModel";
    private static final String ATTR_LINK_MODEL = "linkModel";
    private static final String ATTR_TEXTID = "textId";
    private static final String ATTR_SPEECH_TEXTID = "speechTextId";
    private static final String ATTR_SYNC = "sync";
    private static final String ATTR_DATE_MODEL = "dateModel";
    private static final String ATTR_TARGET_TYPE = "targetType";
    private static final String ATTR_TITLE_TEXT_MODEL = "titleTextModel";
    private static final String ATTR_NOTIFICATION_TEXT_MODEL = "notificationTextModel";
    private static final String ATTR_ICON_MODEL = "iconModel";
    private static final String ATTR_INDEX_ID = "indexId";
    private static final String ATTR_CATEGORY_TEXT_MODEL = "categoryTextModel";
    private static final String ATTR_TOOLTIP_MODEL = "tooltipModel";
    private static final String ATTR_TOOLTIP_TEXT = "tooltipText";
    private static final String ATTR_PREINST = "preinst";
    private static final String ATTR_OPTION_TEXT_ID = "optionTextId";
    private static final String ATTR_NOTIFICAION_PRIORITY = "notificationPriority";
    private static final String ATTR_IC_PLAYLIST_MODEL = "playlistModel";
    private static final String ATTR_IC_USECASE_MODEL = "useCaseModel";
    private static final String ATTR_IMAGE_MODEL = "imageModel";
    private static final String ATTR_IMAGE_ID_MODEL = "imageIdModel";
    private static final String ATTR_IC_ADDITIONAL_TEXT_MODEL = "additionalTextModel";
    private static final String ATTR_IC_DETAILS_MODEL = "detailsModel";
    private static final String ATTR_IC_SKIPBACKWARD_TEXT_MODEL = "skipBackward";
    private static final String ATTR_IC_SKIPFORWARD_TEXT_MODEL = "skipForward";
    private static final String ATTR_IC_SET_TRACK_ACTION = "setTrackAction";
    private static final String ATTR_ENTRY_BUTTON_FOCUS_ID = "entryButtonFocusID";
    private static final String ATTR_PREVIEW_MODEL = "previewModel";
    private static final String ATTR_TEXT_MODEL1 = "textModel1";
    private static final String ATTR_TEXT_MODEL2 = "textModel2";
    private static final String ATTR_APPOINTMENT_LIST_MODEL = "appointmentListModel";
    private static final String ATTR_HIGHLITED_LIST_MODEL = "highlightListModel";
    private static final String ATTR_SUGGEST_ACTION = "suggestAction";
    private static final String ATTR_RESULT_ACTION = "resultAction";
    private static final String ATTR_SUGGEST_MODEL = "suggestModel";
    private static final String ATTR_RESULT_MODEL = "resultModel";
    private static final String ATTR_SUGGEST_STATE = "suggestState";
    private static final String ATTR_TARGET_MODEL = "targetModel";
    private static final String ATTR_KEY = "key";
    private static final String ATTR_DEFAULT_VALUE = "defaultValue";
    private static final String ATTR_CHARSET_INDEX = "charsetIndex";
    private static final String ATTR_PASSWORD_MODE = "passwordMode";
    private static final String ATTR_END_DIALOG = "endDialog";

    /**
     * Attribute names for gauge model bounds and for format data models; the bounds are stored
     * under the short names min and max, not minValue and maxValue.
     */
    private static final String ATTR_INCREMENT = "increment";
    private static final String ATTR_MINVALUE = "min";
    private static final String ATTR_MAXVALUE = "max";
    private static final String ATTR_FORMAT_STRING = "formatString";
    private static final String ATTR_FORMAT_STRING_MODEL = "formatStringModel";

    /**
     * Helper flag to check if the vehicle country is MatrixSpeller.
     */
    private boolean mIsMatrixSpeller;
    /**
     * WidgetManager
     */
    private WidgetManager mWidgetManager;

    /**
     * Parse states held in CarUiHandler.mState. STATE_FORMAT_DATA_MODEL routes inner model end
     * tags into the format model's sub-model list, and STATE_COMBINED_ACTION routes action end
     * tags into the combined action. STATE_WIDGET and STATE_TOOLBAR_WIDGET decide whether button
     * and gauge tags build plain or toolbar variants. STATE_HMISTATE and STATE_UNDEF act only as
     * "none of these" for those checks.
     */
    private static final int STATE_UNDEF = 0;
    private static final int STATE_FORMAT_DATA_MODEL = 1;
    private static final int STATE_COMBINED_ACTION = 2;
    private static final int STATE_HMISTATE = 3;
    private static final int STATE_WIDGET = 4;
    private static final int STATE_TOOLBAR_WIDGET = 5;

    /**
     * Looks up the service registered under CAR_CAPABILITIES_SERVICE, casts it to
     * CapabilityManager and caches its matrix-speller answer. parseResource calls this before
     * parsing, so every input tag in the document sees the same value.
     */
    private void checkVehicleCountry(CarApplication application) {
        CapabilityManager capabilitiesService =
                (CapabilityManager)
                application.getService("CAR_CAPABILITIES_SERVICE");

        mIsMatrixSpeller = capabilitiesService.isMatrixSpeller();
    }

    /**
     * Returns if vehicle country is MatrixSpeller.
     * 
     * @return if MatrixSpeller true
     */
    private boolean isMatrixSpeller() {
        return mIsMatrixSpeller;
    }

    /**
     * Parses the application's GUI description file and registers everything it declares with
     * widgetManager. Each call creates a fresh SAX reader and CarUiHandler, so no temporary
     * handler state carries over from an earlier call. ParserConfigurationException, SAXException
     * and IOException are each rethrown as ParserException, carrying the message and cause of the
     * caught exception.
     */
    public void parseResource(final CarApplication context,
                              WidgetManager widgetManager)
            throws ParserException {

        // The factory is used with its default settings, under which it is not namespace aware and
        // localName may be empty. The handler therefore matches tags on qName.
        final SAXParserFactory pf = SAXParserFactory.newInstance();
        SAXParser p;
        try {
            p = pf.newSAXParser();
            // The reader, not the SAXParser, receives the content handler and the feature settings
            // below, and parse is called on it directly.
            final XMLReader reader = p.getXMLReader();
            try {
                // Turns off external general and parameter entities so entity references are not
                // resolved from outside the file. If the reader rejects the first feature, the
                // second is not attempted, and the empty catch lets parsing go on with the
                // reader's defaults.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e) {
                // the parser does not support switching off external entities
            }
            // CarUiHandler is an inner class, so its methods reach this Parser's mWidgetManager
            // and isMatrixSpeller without extra wiring.
            final CarUiHandler listener = new CarUiHandler();
            reader.setContentHandler(listener);

            // Must run before reader.parse, because handleInputStartNode reads the cached flag
            // while the document is being read.
            checkVehicleCountry(context);

            try {
                // Set before parsing starts because every handler method registers its objects
                // through this field; it stays set after the call returns.
                mWidgetManager = widgetManager;
                // The asset manager is cast to ICarAssetManager to open the description file for
                // the application's version, and the result is wrapped in an InputSource. parse
                // runs synchronously, so all handler callbacks have finished when it returns.
                reader.parse(new InputSource(((ICarAssetManager)
                        context.getCarAssetManager())
                        .openGuiDescriptionFile(context.getAppVersion())));
            } catch (IOException e) {
                // Only the message and cause of the caught exception are handed to
                // ParserException; the same pattern is repeated for the two outer catches.
                throw new ParserException(e.getMessage(), e.getCause());
            }
        } catch (ParserConfigurationException e) {
            throw new ParserException(e.getMessage(), e.getCause());
        } catch (SAXException e) {
            throw new ParserException(e.getMessage(), e.getCause());
        }
    }

    /**
     * The car ui xml parser.
     */
    public class CarUiHandler extends DefaultHandler {

        /**
         * Current parse state, one of the STATE_ constants. It is a single value, not a stack, so
         * an element that changes it leaves the new value in place after its end tag. For example,
         * a combinedAction end tag always sets STATE_UNDEF, whatever the state was before the
         * combined action began.
         */
        private int mState = STATE_UNDEF;

        // current models
        private Model mTmpModel = null;
        /**
         * mTmpModel, above, holds the model built by the latest model start tag until that model's
         * end tag clears it. This list collects the sub-models of the format data model being
         * parsed: it is created at formatDataModel start and appended to at each inner model end
         * tag.
         */
        private List<Model> mTmpModelList = null;
        /**
         * The FormatDataModel built at formatDataModel start; it is registered only when the
         * formatDataModel end tag arrives, after all its sub-models are in the list.
         */
        private FormatDataModel mTmpDataFormatModel = null;

        // current action
        private Action mTmpAction = null;
        /**
         * The combined action under construction. mTmpAction, above, holds a single hmi, ra or
         * link action between its start and end tags. Only one combined action is tracked at a
         * time, since a new combinedAction start replaces this field and the child list.
         */
        private CombinedAction mTmpCombinedAction = null;
        /**
         * Children collected for the current combined action; handleActionEndNode adds to it while
         * the state is STATE_COMBINED_ACTION.
         */
        private RhmiObjects<Action> mTmpChildActions = null;

        // current widgets
        private CarWidget mTmpCarView = null;
        /**
         * mTmpCarView, above, is the view opened by the enclosing hmi-state tag. This field is the
         * widget built by the most recent widget or list start tag; widget and list end tags
         * attach it to that view, and list line end tags check its type.
         */
        private CarWidget mTmpCarWidget = null;

        // current cars widget parts
        private TmpCarListAdapter mTmpAdapter = null;
        /**
         * Cells of the list line being read; replaced at each line start and handed to the adapter
         * as an array at line end.
         */
        private List<Object> mTmpCarListItem = null;

        /**
         * Columns collected under a columns element. The list stays set until a model of type
         * CUSTOM_MAPPING ends and takes it; a column tag with no preceding columns tag finds it
         * null.
         */
        private List<ListModelColumn> mTmpColumns;

        /**
         * The event built by the latest event tag. Each event handler registers its event
         * immediately, so no event waits for an end tag.
         */
        private Event mTmpEvent = null;

        /**
         * Property bag created at each list or pad start and given to that widget's builder before
         * any property is read. Property tags then fill this same instance until the properties
         * end tag completes it and sets the field to null.
         */
        private PropertyBag mTmpPropertyBag;

        // Car-widget tags

        /** The combinedaction node. */
        private static final String NODE_COMBINED_ACTION = "combinedAction";
        /** The hmiaction node. */
        private static final String NODE_HMI_ACTION = "hmiAction";
        /** The raAction node. */
        private static final String NODE_RA_ACTION = "raAction";
        /** The Link action node. */
        private static final String NODE_LINK_ACTION = "linkAction";
        /** The hmistate node. */
        private static final String NODE_HMISTATE = "hmiState";
        /** The popup hmistate node. */
        private static final String NODE_POPUP_HMISTATE = "popupHmiState";
        /** The modal popup node. */
        private static final String NODE_MODAL_POPUP_HMISTATE = "modalPopupHmiState";
        /** The toolbarstate node. */
        private static final String NODE_TOOLBAR_HMISTATE = "toolbarHmiState";
        /** The calendar state node. */
        private static final String NODE_CALENDAR_HMISTATE = "calendarHmiState";
        /** The calendar month node. */
        private static final String NODE_CALENDAR_MONTH_HMISTATE =
                "calendarMonthHmiState";
        /** Location input node. **/
        private static final String NODE_LOCATION_INPUT = "locationInput";
        /** The components node. */
        private static final String NODE_COMPONENTS = "components";
        /** PopUp-Component Node */
        private static final String NODE_OPTION_COMPONENTS = "optionComponents";
        /** The raDataModel node. */
        private static final String NODE_RA_DATA_MODEL = "raDataModel";
        /** The raDataRequestModel node. */
        private static final String NODE_RA_DATAREQUEST_MODEL =
                "raDataRequestModel";
        /** The imageIdModel node. */
        private static final String NODE_IMAGEID_MODEL = "imageIdModel";
        /** The raBoolModel node. */
        private static final String NODE_RA_BOOL_MODEL = "raBoolModel";
        /** The raGaugeModel node. */
        private static final String NODE_RA_GAUGE_MODEL = "raGaugeModel";
        /** The raIntModel node. */
        private static final String NODE_RA_INT_MODEL = "raIntModel";
        /** The raImageModel node. */
        private static final String NODE_RA_IMAGE_MODEL = "raImageModel";
        /** The raListModel node. */
        private static final String NODE_RA_LIST_MODEL = "raListModel";
        /** The textIdModel node. */
        private static final String NODE_TEXTID_MODEL = "textIdModel";
        /** The raPreviewModel node. */
        private static final String NODE_RA_PREVIEW_MODEL = "raPreviewModel";
        /** The sidDataModel node. */
        private static final String NODE_SIDDATA_MODEL = "sidDataModel";
        /** The formatDataModel node. */
        private static final String NODE_FORMAT_DATA_MODEL = "formatDataModel";
        /** The node for all car-widget models */
        private static final String NODE_MODEL = "Model";

        /** The button node. */
        private static final String NODE_BUTTON = "button";
        /** The calendar day node. */
        private static final String NODE_CALENDAR_DAY = "calendarDay";
        /** The label node. */
        private static final String NODE_LABEL = "label";
        /** The image node. */
        private static final String NODE_IMAGE = "image";
        /** The gauge node. */
        private static final String NODE_GAUGE = "gauge";
        /** The checkbox node. */
        private static final String NODE_CHECKBOX = "checkbox";
        /** The configurableInput node. */
        private static final String NODE_CONFIGURABLE_INPUT =
                "configurableInput";
        /** The input node. */
        private static final String NODE_INPUT = "input";
        /** The radio button node. */
        private static final String NODE_RADIOBUTTON = "radiobutton";
        /** The seperator node. */
        private static final String NODE_SEPARATOR = "separator";
        /** The list node. */
        private static final String NODE_LIST = "list";
        /** The list line node. */
        private static final String NODE_LIST_LINE = "line";
        /** The list cell node. */
        private static final String NODE_LIST_CELL = "cell";

        /**
         * Tag of a pad view, which is registered directly with the widget manager at its start tag
         * instead of being attached to the current view.
         */
        private static final String NODE_PAD = "pad";

        /**
         * Tags for list-model columns: columns opens a new column list, and each column tag
         * appends one entry to it.
         */
        private static final String NODE_COLUMNS = "columns";

        private static final String NODE_COLUMN = "column";

        /**
         * Event tags. Each builds its event at the start tag and registers it at once; none of
         * these tags has end-tag handling.
         */
        private static final String NODE_NOTIFICATION_EVENT =
                "notificationEvent";
        private static final String NODE_NOTIFICATION_ICON_EVENT =
                "notificationIconEvent";
        private static final String NODE_ACTION_EVENT = "actionEvent";
        private static final String NODE_FOCUS_EVENT = "focusEvent";
        private static final String NODE_POPUP_EVENT = "popupEvent";
        private static final String NODE_STATUSBAR_EVENT = "statusbarEvent";
        private static final String NODE_PROMPT_EVENT = "promptEvent";
        private static final String NODE_MULTIMEDIA_INFO_EVENT =
                "multimediaInfoEvent";

        /**
         * audioHmiState builds an audio player view, while mapHmiState builds the same plain
         * CarView as hmiState.
         */
        private static final String NODE_AUDIO_HMISTATE = "audioHmiState";
        private static final String NODE_MAP_HMI_STATE = "mapHmiState";
        /**
         * The instrument cluster is registered at its start tag. toolbarComponents switches button
         * and gauge tags to their toolbar variants.
         */
        private static final String NODE_INSTRUMENTCLUSTER =
                "instrumentCluster";
        private static final String NODE_TOOLBAR_COMPONENTS =
                "toolbarComponents";
        /** The entry button node. */
        private static final String NODE_ENTRY_BUTTON = "entryButton";
        /** The main menu entry button node. */
        private static final String NODE_MAIN_ENTRY_BUTTON =
                "mainMenuEntryButton";
        /** The propertyBag node. */
        private static final String NODE_PROPERTIES = "properties";
        /** The property node. */
        private static final String NODE_PROPERTY = "property";

        /**
         * Private, so only Parser creates handlers, one per parseResource call.
         */
        private CarUiHandler() {
        }

        /**
         * Resets nothing: each parse gets a new handler, so the temporaries start from their field
         * initializers.
         */
        @Override
        public void startDocument() throws SAXException {
        }

        /**
         * Dispatches a start tag to its handler by case-insensitive name. Unlisted tags are
         * ignored, but their child elements are still dispatched as usual.
         */
        @Override
        public void startElement(final String uri, final String localName,
                                 final String qName, final Attributes attributes)
                throws SAXException {
            
            // Cleared on every start tag. An action element is therefore expected to have no child
            // elements: any start tag between an action's start and end clears the action before
            // its end tag files it.
            mTmpAction = null;
            
            // The action tags are tested before the Model check below, so they are never taken for
            // models.
            if (qName.equalsIgnoreCase(NODE_HMI_ACTION)) {
                handleHmiActionStartNode(attributes);
            } else if (qName.equalsIgnoreCase(NODE_RA_ACTION)) {
                handleRaActionStartNode(attributes);
            } else if (qName.equalsIgnoreCase(NODE_LINK_ACTION)) {
                handleLinkActionStartNode(attributes);
            } else if (qName.equalsIgnoreCase(NODE_COMBINED_ACTION)) {
                handleCombinedActionStartNode(attributes);
                // The combined action is created first; the state switch then sends later action
                // end tags into the fresh child list instead of the manager. The combined action
                // receives that list only at its end tag.
                setState(STATE_COMBINED_ACTION);
                mTmpChildActions = new RhmiObjects<Action>();
            } else if (qName.contains(NODE_MODEL)) {
                handleModelStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_HMISTATE)) {
                handleHmiStateStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_MAP_HMI_STATE)) {
                handleHmiStateStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_POPUP_HMISTATE)) {
                handleHmiStateStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_MODAL_POPUP_HMISTATE)) {
                handleHmiStateStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_AUDIO_HMISTATE)) {
                // The specialised state tags build their own view types into the same mTmpCarView
                // slot. None of these state handlers changes the parse state; the components tags
                // below do that.
                handleAudioHmiStateStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_TOOLBAR_HMISTATE)) {
                handleToolbarHmiStateStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_CALENDAR_HMISTATE)) {
                handleCalendarHmiStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_CALENDAR_MONTH_HMISTATE)) {
                handleCalendarMonthHmiStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_LOCATION_INPUT)) {
                handleLocationInputStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_COMPONENTS)) {
                // Widgets inside components or optionComponents build the regular button and gauge
                // variants, while toolbarComponents selects the toolbar variants.
                setState(STATE_WIDGET);
            } else if (qName.equalsIgnoreCase(NODE_OPTION_COMPONENTS)) {
                setState(STATE_WIDGET);
            } else if (qName.equalsIgnoreCase(NODE_TOOLBAR_COMPONENTS)) {
                setState(STATE_TOOLBAR_WIDGET);
            } else if (qName.equalsIgnoreCase(NODE_BUTTON)) {
                handleButtonStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_CALENDAR_DAY)) {
                handleCalendarDayNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_LABEL)) {
                handleLabelStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_IMAGE)) {
                handleImageStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_GAUGE)) {
                handleGaugeStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_CHECKBOX)) {
                handleCheckboxStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_INPUT)) {
                handleInputStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_CONFIGURABLE_INPUT)) {
                handleConfigurableInputStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_RADIOBUTTON)) {
                handleRadioButtonStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_SEPARATOR)) {
                handleSeparatorStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_LIST)) {
                handleListStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_LIST_LINE)) {
                // line and cell tags rely on the line list and the adapter, which only a list
                // start and a line start create, so they are meaningful only inside a list.
                handleLineStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_LIST_CELL)) {
                handleCellStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_ENTRY_BUTTON)) {
                // Plain and main-menu entry buttons build the same CarEntryButton.
                handleEntryButtonStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_MAIN_ENTRY_BUTTON)) {
                handleEntryButtonStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_STATUSBAR_EVENT)) {
                handleStatusbarEventStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_NOTIFICATION_ICON_EVENT)) {
                handleNotificationIconEventStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_ACTION_EVENT)) {
                handleActionEventStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_POPUP_EVENT)) {
                handlePopupEventStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_FOCUS_EVENT)) {
                handleFocusEventStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_MULTIMEDIA_INFO_EVENT)) {
                handleMultimediaInfoEventStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_PROMPT_EVENT)) {
                handlePromptEventStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_PROPERTIES)) {
                // Opening a properties tag creates nothing; the property tags use the bag made by
                // the enclosing list or pad.
                handlePropertiesStartNode();
            } else if (qName.equalsIgnoreCase(NODE_PROPERTY)) {
                handlePropertyStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_INSTRUMENTCLUSTER)) {
                handleInstrumentClusterStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_NOTIFICATION_EVENT)) {
                handleNotificationEventStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_COLUMNS)) {
                // Starts a new column list and drops any columns collected earlier that no
                // CUSTOM_MAPPING model took.
                mTmpColumns = new ArrayList<ListModelColumn>();
            } else if (qName.equalsIgnoreCase(NODE_COLUMN)) {
                // Each column tag appends to the list created just above, so it must come after a
                // columns tag.
                handleListModelColumnStartNode(qName, attributes);
            } else if (qName.equalsIgnoreCase(NODE_PAD)) {
                // Pads register their view at start; their end tag is handled separately below.
                handlePadStartNode(qName, attributes);
            }

        }

        /**
         * Files objects when their element closes. Only the listed tags have end handling, so
         * entry buttons, the instrument cluster, events, cells, columns and properties are
         * complete at their start tags.
         */
        @Override
        public void endElement(final String uri, final String localName,
                               final String qName) throws SAXException {
            if (qName.equalsIgnoreCase(NODE_HMI_ACTION)) {
                handleActionEndNode();
            } else if (qName.equalsIgnoreCase(NODE_RA_ACTION)) {
                handleRaActionEndNode();
            } else if (qName.equalsIgnoreCase(NODE_LINK_ACTION)) {
                handleLinkActionEndNode();
            } else if (qName.equalsIgnoreCase(NODE_COMBINED_ACTION)) {
                handleCombinedActionEndNode();
                // Reset after the combined action is registered, so later action end tags go to
                // the manager again.
                setState(STATE_UNDEF);
            } else if (qName.contains(NODE_MODEL)) {
                // Model end tags use the same case-sensitive contains test as the start tags, so
                // each model that was started reaches the end handler.
                handleModelEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_HMISTATE)) {
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_MAP_HMI_STATE)) {
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_POPUP_HMISTATE)) {
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_AUDIO_HMISTATE)) {
                // Every hmi-state variant ends the same way, including audio, toolbar, calendar,
                // month and location input: the pending view is registered and the slot cleared.
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_MODAL_POPUP_HMISTATE)) {
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_TOOLBAR_HMISTATE)) {
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_CALENDAR_HMISTATE)) {
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_CALENDAR_MONTH_HMISTATE)) {
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_LOCATION_INPUT)) {
                handleHmiStateEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_COMPONENTS)) {
                // Only components resets the state here. optionComponents and toolbarComponents
                // have no end handling, so their STATE_WIDGET or STATE_TOOLBAR_WIDGET stays in
                // force until another tag changes it.
                setState(STATE_HMISTATE);
            } else if (qName.equalsIgnoreCase(NODE_BUTTON)) {
                // Simple widgets end by being attached to the current view. Entry buttons and the
                // instrument cluster are not in this chain, because they register themselves at
                // their start tags.
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_CALENDAR_DAY)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_LABEL)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_IMAGE)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_GAUGE)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_CHECKBOX)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_INPUT)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_CONFIGURABLE_INPUT)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_RADIOBUTTON)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_SEPARATOR)) {
                handleWidgetEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_LIST)) {
                // Lists end in their own handler because the adapter can only be attached once all
                // of its lines have been read.
                handleListEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_LIST_LINE)) {
                // Each finished line is appended to the adapter as soon as it closes, so the
                // adapter's size counts the lines read so far.
                handleLineEndNode(qName);
            } else if (qName.equalsIgnoreCase(NODE_PROPERTIES)) {
                // Completes the bag filled by the preceding property tags.
                handlePropertiesEndNode();
            } else if (qName.equalsIgnoreCase(NODE_PAD)) {
                handlePadEndNode();
            }

        }

        /**
         * No final checks are made; temporaries still set at the end, such as columns no model
         * took, stay in the handler.
         */
        @Override
        public void endDocument() throws SAXException {
        }

        private int getState() {
            return mState;
        }

        private void setState(int state) {
            mState = state;
        }

        /**
         * Files a finished single action. Inside a combined action it becomes a child; otherwise
         * it is registered with the manager. mTmpAction is cleared afterwards, so the same action
         * is never filed twice.
         */
        private void handleActionEndNode() {
            if (getState() != STATE_COMBINED_ACTION) {
                mWidgetManager.addAction(mTmpAction);
            } else {
                mTmpChildActions.addObject(mTmpAction);
            }
            mTmpAction = null;
        }

        /**
         * Builds an action event from its id and action attributes and registers it at once.
         */
        private void handleActionEventStartNode(final String name,
                                                final Attributes attrs) {
            mTmpEvent = new ActionEvent(
                    ParserHelper.getIntValue(attrs,
                            ATTR_ID),
                    ParserHelper.getIntValue(attrs,
                            ATTR_ACTION));
            mWidgetManager.addEvent(mTmpEvent);
        }

        /**
         * Builds the audio player view. Every attribute is read as a numeric model or action id
         * into the builder, and the view stays in mTmpCarView until the audioHmiState end tag
         * registers it.
         */
        private void handleAudioHmiStateStartNode(final String name,
                                                  final Attributes attrs) {
            mTmpCarView =
                    new CarAudioplayerView.Builder()
                            .artistAction(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_ARTIST_ACTION))
                            .albumAction(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_ALBUM_ACTION))
                            .coverAction(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_COVER_ACTION))
                            .progressAction(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_PROGRESS_ACTION))
                            .playListAction(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_PLAYLIST_ACTION))
                            .playListProgressTextModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_PLAYLIST_PROGRESS_MODEL))
                            .trackTextModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_TRACK_TEXT_MODEL))
                            .alternativeTextModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_ALTERNATIVE_TEXT_MODEL))
                            .playListTextModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_PLAYLIST_TEXT_MODEL))
                            .artistImageModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_ARTIST_IMAGE_MODEL))
                            .artistTextModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_ARTIST_TEXT_MODEL))
                            .albumImageModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_ALBUM_IMAGE_MODEL))
                            .albumTextModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_ALBUM_TEXT_MODEL))
                            .coverImageModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_COVER_IMAGE_MODEL))
                            .playbackProgressModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_PLAYBACK_PROGRESS_MODEL))
                            .downloadProgressModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_DOWNLOAD_PROGRESS_MODEL))
                            .currentTimeModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_CURRENT_TIME_MODEL))
                            .elapsingTimeModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_ELAPSING_TIME_MODEL))
                            .playListFocusRowModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_PLAYLIST_FOCUS_ROW_MODEL))
                            .providerLogoImageModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_PROVIDER_LOGO_IMAGE_MODEL))
                            .statusBarImageModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_STATUSBAR_IMAGE_MODEL))
                            .playListModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_PLAYLIST_MODEL))
                            .textModel(
                                    ParserHelper.getIntValue(attrs,
                                            ATTR_TEXT_MODEL))
                            .id(ParserHelper.getIntValue(attrs, ATTR_ID)).build();
        }

        /**
         * Chooses the button type by parse state: CarButton inside components or optionComponents,
         * and CarToolbarButton, which adds a tooltip model and text, inside toolbarComponents. In
         * any other state no button is built.
         */
        private void handleButtonStartNode(final String name,
                                           final Attributes attrs) {

            if (STATE_WIDGET == getState()) {
                mTmpCarWidget = new CarButton.Builder()
                .id(ParserHelper.getIntValue(attrs, ATTR_ID))
                        .text(attrs.getValue(ATTR_TEXT))
                        .model(ParserHelper.getIntValue(attrs,
                                ATTR_MODEL))
                        .imageModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_IMAGE_MODEL))
                        .action(ParserHelper.getIntValue(attrs,
                                ATTR_ACTION)).selectAction(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_SELECT_ACTION))
                        .build();
            } else if (STATE_TOOLBAR_WIDGET == getState()) {
                mTmpCarWidget = new CarToolbarButton.Builder()
                .toolTipModel(
                        ParserHelper.getIntValue(
                                attrs,
                                ATTR_TOOLTIP_MODEL))
                        .toolTipText(
                                attrs.getValue(ATTR_TOOLTIP_TEXT))
                        .id(ParserHelper.getIntValue(attrs, ATTR_ID))
                        .text(attrs.getValue(ATTR_TEXT))
                        .model(ParserHelper.getIntValue(attrs,
                                ATTR_MODEL))
                        .imageModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_IMAGE_MODEL))
                        .action(ParserHelper.getIntValue(attrs,
                                ATTR_ACTION)).selectAction(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_SELECT_ACTION))
                        .build();
            }
        }

        /**
         * Calendar days ignore the parse state and always build a CarCalendarDay from id, text,
         * date model, appointment list model and action.
         */
        private void handleCalendarDayNode(final String name,
                                           final Attributes attrs) {
            mTmpCarWidget = new CarCalendarDay.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .dateModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_DATE_MODEL))
                    .appointmentListModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_APPOINTMENT_LIST_MODEL))
                    .action(ParserHelper.getIntValue(attrs,
                            ATTR_ACTION)).build();
        }

        /**
         * Builds the calendar view, held in mTmpCarView until the calendarHmiState end tag.
         */
        private void handleCalendarHmiStartNode(final String name,
                                                final Attributes attrs) {
            mTmpCarView = new CarCalendar.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .textModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_TEXT_MODEL)).build();
        }

        /**
         * The month view adds date and highlight list models, an action and a change action to the
         * usual id, text and text model.
         */
        private void handleCalendarMonthHmiStartNode(final String name,
                                                     final Attributes attrs) {
            mTmpCarView = new CarCalendarMonthView.Builder()
                    .dateModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_DATE_MODEL))
                    .highlightListModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_HIGHLITED_LIST_MODEL))
                    .action(ParserHelper.getIntValue(attrs,
                            ATTR_ACTION))
                    .changeAction(ParserHelper.getIntValue(attrs,
                            ATTR_CHANGE_ACTION))
                    .id(ParserHelper.getIntValue(attrs, ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .textModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_TEXT_MODEL)).build();
        }

        /**
         * Adds one cell to the current line, choosing its kind by the first usable attribute: a
         * non-zero imageId wins, then a non-zero textId, then a text string. For example, imageId
         * 5 together with a text gives an image cell and ignores the text. If both ids are zero
         * and no text is given, no cell is added and that line is one entry shorter.
         */
        private void handleCellStartNode(final String name,
                                         final Attributes attrs) {

            CarListItemCell cell = null;

            int imageId =
                    ParserHelper.getIntValue(attrs, ATTR_IMAGE_ID);
            int textId = ParserHelper.getIntValue(attrs, ATTR_TEXTID);
            String text = attrs.getValue(ATTR_TEXT);

            if (imageId != 0) {
                cell = new CarListItemCell(imageId,
                        CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID);
                // The adapter records a cell type only while it holds no lines, so only the cells
                // of the first line define the column types.
                mTmpAdapter
                        .addItemType(CarListItemCell.ItemCellType.CELLTYPE_IMAGE_ID);
            } else if (textId != 0) {
                cell = new CarListItemCell(textId,
                        CarListItemCell.ItemCellType.CELLTYPE_TEXT_ID);
                mTmpAdapter
                        .addItemType(CarListItemCell.ItemCellType.CELLTYPE_TEXT_ID);
            } else if (text != null) {
                cell = new CarListItemCell(text);
                mTmpAdapter
                        .addItemType(CarListItemCell.ItemCellType.CELLTYPE_TEXT_STRING);
            }

            // A cell tag with no usable attribute leaves the line unchanged rather than adding a
            // placeholder.
            if (cell != null) {
                mTmpCarListItem.add(cell);
            }
        }

        /**
         * Reads the checkbox's initial checked state from the referenced model. The lookup result
         * is cast and read without a check, so the model attribute must name a BoolModel that was
         * registered earlier in the file.
         */
        private void handleCheckboxStartNode(final String name,
                                             final Attributes attrs) {

            int modelId = ParserHelper.getIntValue(attrs, ATTR_MODEL);
            BoolModel boolModel = (BoolModel) mWidgetManager.findModelById(modelId);
            boolean isChecked = boolModel.getValue();

            mTmpCarWidget = new CarCheckbox.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .action(ParserHelper.getIntValue(attrs,
                            ATTR_ACTION))
                    .model(modelId)
                    .textModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_TEXT_MODEL))
                    .isChecked(isChecked)
                    .build();
        }

        /**
         * Hands the collected children to the combined action and registers it. The children were
         * never registered on their own, only as part of this action.
         */
        private void handleCombinedActionEndNode() {
            mTmpCombinedAction.setActions(mTmpChildActions);
            mWidgetManager.addAction(mTmpCombinedAction);
        }

        /**
         * The combined action is built with a null action list; setActions supplies the children
         * at the end tag. The sync attribute is read as a boolean.
         */
        private void handleCombinedActionStartNode(final Attributes attrs) {
            mTmpCombinedAction = new CombinedAction(
                    ParserHelper.getIntValue(attrs,
                            ATTR_ID),
                    ParserHelper.getActionTypeValue(attrs,
                            ATTR_ACTION_TYPE), null,
                    ParserHelper.getBooleanValue(attrs,
                            ATTR_SYNC));
        }

        /**
         * Configurable inputs ignore the matrix-speller flag and add a charset index and password
         * mode to the usual input attributes; there is no suggest state here.
         */
        private void handleConfigurableInputStartNode(final String name,
                                                      final Attributes attrs) {

            mTmpCarWidget = new CarConfigurableInput.Builder()
                    .charsetIndex(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_CHARSET_INDEX))
                    .passwordMode(
                            ParserHelper.getBooleanValue(attrs,
                                    ATTR_PASSWORD_MODE))
                    .id(ParserHelper.getIntValue(attrs, ATTR_ID))
                    .action(ParserHelper.getIntValue(attrs, ATTR_ACTION))
                    .text(attrs.getValue(ATTR_TEXT))
                    .resultAction(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_RESULT_ACTION))
                    .suggestAction(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_SUGGEST_ACTION))
                    .model(ParserHelper.getIntValue(attrs, ATTR_MODEL))
                    .resultModel(
                            ParserHelper.getIntValue(attrs, ATTR_RESULT_MODEL))
                    .suggestModel(
                            ParserHelper.getIntValue(attrs, ATTR_SUGGEST_MODEL))
                    .textModel(
                            ParserHelper.getIntValue(attrs, ATTR_TEXT_MODEL))
                    .build();
        }

        /**
         * Entry buttons are registered with the manager straight away and never become
         * mTmpCarWidget, so they are never attached to a view as children.
         */
        private void handleEntryButtonStartNode(final String name,
                                                final Attributes attrs) {

            CarEntryButton button = (CarEntryButton) new CarEntryButton.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .model(ParserHelper.getIntValue(attrs,
                            ATTR_MODEL))
                    .imageModel(
                            ParserHelper.getIntValue(
                                    attrs,
                                    ATTR_IMAGE_MODEL))
                    .action(ParserHelper.getIntValue(attrs,
                            ATTR_ACTION))
                    .selectAction(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_SELECT_ACTION)).build();
            mWidgetManager.addWidget(button);
        }

        /**
         * Focus events carry only an id and are registered at once.
         */
        private void handleFocusEventStartNode(final String name,
                                               final Attributes attrs) {
            mTmpEvent = new FocusEvent(
                    ParserHelper.getIntValue(attrs,
                            ATTR_ID));
            mWidgetManager.addEvent(mTmpEvent);

        }

        /**
         * Resolves the Model object before checking the state and passes the object itself to the
         * builder, not its id as other builders receive. The gauge's model must therefore appear
         * earlier in the file. As with buttons, states other than widget and toolbar widget build
         * no gauge.
         */
        private void handleGaugeStartNode(final String name,
                                          final Attributes attrs) {
            int modelId = ParserHelper.getIntValue(attrs, ATTR_MODEL);
            Model model = mWidgetManager.findModelById(modelId);

            if (STATE_WIDGET == getState()) {
                mTmpCarWidget = new CarGauge.Builder()
                .id(ParserHelper.getIntValue(attrs, ATTR_ID))
                        .text(attrs.getValue(ATTR_TEXT))
                        .imageModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_IMAGE_MODEL))
                        .model(model)
                        .textModel(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_TEXT_MODEL))
                        .action(ParserHelper.getIntValue(attrs,
                                ATTR_ACTION))
                        .changeAction(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_CHANGE_ACTION))
                        .build();
            } else if (STATE_TOOLBAR_WIDGET == getState()) {
                mTmpCarWidget = new CarToolbarGauge.Builder()
                .toolTipModel(
                        ParserHelper.getIntValue(attrs, ATTR_TOOLTIP_MODEL))
                .toolTipText(
                        attrs.getValue(ATTR_TOOLTIP_TEXT))
                .id(ParserHelper.getIntValue(attrs,
                        ATTR_ID))
                .text(attrs.getValue(ATTR_TEXT))
                        .imageModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_IMAGE_MODEL))
                        .model(model)
                        .textModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_TEXT_MODEL))
                        .action(ParserHelper.getIntValue(
                                attrs,
                                ATTR_ACTION))
                        .changeAction(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_CHANGE_ACTION))
                        .build();
            }
        }

        /**
         * HmiAction takes id, target model, action type and target, in that constructor order.
         */
        private void handleHmiActionStartNode(final Attributes attrs) {
            mTmpAction = new HmiAction(
                    ParserHelper.getIntValue(attrs,
                            ATTR_ID),
                    ParserHelper.getIntValue(attrs,
                            ATTR_TARGET_MODEL),
                    ParserHelper.getActionTypeValue(attrs,
                            ATTR_ACTION_TYPE),
                    ParserHelper.getIntValue(attrs,
                            ATTR_TARGET));
        }

        /**
         * Registers the finished view, with any children that widget and list end tags attached to
         * it, and clears the slot for the next state.
         */
        private void handleHmiStateEndNode(final String name) {
            mWidgetManager.addWidget(mTmpCarView);
            mTmpCarView = null;
        }

        /**
         * Plain, map and popup states carry only id, text and text model.
         */
        private void handleHmiStateStartNode(final String name,
                                             final Attributes attrs) {
            mTmpCarView = new CarView.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .textModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_TEXT_MODEL)).build();
        }

        /**
         * Images are built regardless of the parse state and attached at their end tag by
         * handleWidgetEndNode.
         */
        private void handleImageStartNode(final String name,
                                          final Attributes attrs) {
            mTmpCarWidget = new CarImage.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .model(ParserHelper.getIntValue(attrs,
                            ATTR_MODEL)).build();

        }

        /**
         * Both speller variants receive exactly the same attributes; only the widget class
         * differs, chosen by the flag cached before parsing.
         */
        private void handleInputStartNode(final String name,
                                          final Attributes attrs) {
            // check for matrix speller
            if (isMatrixSpeller()) {
                mTmpCarWidget = new CarInputMatrix.Builder()
                .id(ParserHelper.getIntValue(attrs,
                                ATTR_ID))
                        .action(ParserHelper.getIntValue(attrs,
                                ATTR_ACTION))
                        .text(attrs.getValue(ATTR_TEXT))
                        .resultAction(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_RESULT_ACTION))
                        .suggestAction(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_SUGGEST_ACTION))
                        .model(ParserHelper.getIntValue(attrs,
                                ATTR_MODEL))
                        .resultModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_RESULT_MODEL))
                        .suggestModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_SUGGEST_MODEL))
                        .suggestState(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_SUGGEST_STATE))
                        .textModel(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_TEXT_MODEL))
                        .build();
            } else {
                mTmpCarWidget = new CarInput.Builder()
                .id(ParserHelper.getIntValue(attrs,
                                ATTR_ID))
                        .action(ParserHelper.getIntValue(attrs,
                                ATTR_ACTION))
                        .text(attrs.getValue(ATTR_TEXT))
                        .resultAction(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_RESULT_ACTION))
                        .suggestAction(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_SUGGEST_ACTION))
                        .model(ParserHelper.getIntValue(attrs,
                                ATTR_MODEL))
                        .resultModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_RESULT_MODEL))
                        .suggestModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_SUGGEST_MODEL))
                        .suggestState(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_SUGGEST_STATE))
                        .textModel(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_TEXT_MODEL))
                        .build();
            }
        }

        /**
         * The cluster carries playlist and use-case models and a set-track action, and is
         * registered at start with no end handling.
         */
        private void handleInstrumentClusterStartNode(final String name,
                                                      final Attributes attrs) {

            CarInstrumentCluster cluster = new CarInstrumentCluster.Builder()
            .id(ParserHelper.getIntValue(attrs,
                    ATTR_ID))
            .playlistModel(ParserHelper.getIntValue(attrs,
                    ATTR_IC_PLAYLIST_MODEL))
            .usecaseModel(ParserHelper.getIntValue(attrs,
                    ATTR_IC_USECASE_MODEL))
            .setTrackAction(ParserHelper.getIntValue(attrs,
                    ATTR_IC_SET_TRACK_ACTION)).build();

            mWidgetManager.addWidget(cluster);

        }

        /**
         * Labels take id, text, image model and model, regardless of parse state.
         */
        private void handleLabelStartNode(final String name,
                                          final Attributes attrs) {
            mTmpCarWidget = new CarLabel.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .imageModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_IMAGE_MODEL))
                    .model(ParserHelper.getIntValue(attrs,
                            ATTR_MODEL)).build();
        }

        /**
         * Appends the finished line to the adapter as an Object array of its cells. A line whose
         * current widget is not a CarList throws IllegalStateException instead of being dropped.
         */
        private void handleLineEndNode(final String name) {
            if (mTmpCarWidget instanceof CarList) {
                mTmpAdapter.addItem(mTmpCarListItem.toArray());
            } else {
                throw new IllegalStateException("not in a CarList context");
            }
        }

        /**
         * Starts an empty cell list; the cell tags that follow append to it until the line end
         * tag.
         */
        private void handleLineStartNode(final String name,
                                         final Attributes attrs) {
            mTmpCarListItem = new ArrayList<Object>();
        }

        private void handleLinkActionEndNode() {
            handleActionEndNode();
        }

        /**
         * LinkAction reads a link model and a result action id in addition to id and action type.
         */
        private void handleLinkActionStartNode(final Attributes attrs) {
            mTmpAction = new LinkAction(ParserHelper.getIntValue(
                    attrs,
                    ATTR_ID),
                    ParserHelper.getIntValue(attrs,
                            ATTR_LINK_MODEL),
                    ParserHelper.getActionTypeValue(attrs,
                            ATTR_ACTION_TYPE),
                    ParserHelper.getIntValue(attrs,
                            ATTR_RESULT_ACTION));

        }

        /**
         * Attaches the list to the current view and, if at least one line was read, also attaches
         * the adapter. A list with no lines gets no adapter from here, and a list outside any view
         * is neither attached nor registered.
         */
        private void handleListEndNode(final String name) {
            if (mTmpCarView != null) {
                mTmpCarView.addChild(mTmpCarWidget);
                if (mTmpAdapter != null && mTmpAdapter.size() > 0) {
                    ((CarList) mTmpCarWidget).setAdapter(mTmpAdapter);
                }
            }
        }

        /**
         * Builds one column from its key, target type and default value and appends it to
         * mTmpColumns, which a preceding columns tag must have created.
         */
        private void handleListModelColumnStartNode(final String name,
                                                    final Attributes attrs) {

            TargetType type = ParserHelper.getTargetType(attrs,
                    ATTR_TARGET_TYPE);

            Object value = null;
            if (type.equals(TargetType.STRING)) {
                value = ParserHelper.getIntValue(attrs, ATTR_DEFAULT_VALUE);
            } else {
                value = attrs.getValue(ATTR_DEFAULT_VALUE);
            }

            ListModelColumn column = new ListModelColumn(attrs.getValue(ATTR_KEY), type,
                    value);
            mTmpColumns.add(column);

        }

        /**
         * Creates the property bag first so the same instance can be given to the builder and then
         * filled by the property tags inside the list. A widgetName attribute selects a
         * CarCustomList with widget and slot names; otherwise a CarList with a preview model is
         * built.
         */
        private void handleListStartNode(final String name,
                                         final Attributes attrs) {

            mTmpPropertyBag = new PropertyBag();

            if (attrs.getValue(ATTR_WIDGET_NAME) != null) {
                mTmpCarWidget = new CarCustomList.Builder()
                .widgetName(attrs.getValue(ATTR_WIDGET_NAME))
                        .slotName(attrs.getValue(ATTR_SLOT_NAME))
                        .id(ParserHelper.getIntValue(attrs, ATTR_ID))
                        .text(attrs.getValue(ATTR_TEXT))
                        .model(ParserHelper.getIntValue(attrs,
                                ATTR_MODEL))
                        .action(ParserHelper.getIntValue(
                                attrs, ATTR_ACTION))
                        .selectAction(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_SELECT_ACTION))
                        .properties(mTmpPropertyBag).build();
            } else {
                mTmpCarWidget = new CarList.Builder()
                .id(ParserHelper.getIntValue(attrs,
                                ATTR_ID))
                        .text(attrs.getValue(ATTR_TEXT))
                        .model(ParserHelper.getIntValue(
                                attrs, ATTR_MODEL))
                        .previewModel(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_PREVIEW_MODEL))
                        .action(ParserHelper.getIntValue(
                                attrs, ATTR_ACTION))
                        .selectAction(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_SELECT_ACTION))
                        .properties(mTmpPropertyBag).build();
            }
            // A fresh adapter for each list, so the lines and column types of one list never carry
            // into the next.
            mTmpAdapter = new TmpCarListAdapter();
        }

        /**
         * The location input view takes only id and action, and is registered at the locationInput
         * end tag like other states.
         */
        private void handleLocationInputStartNode(final String name,
                                                  final Attributes attrs) {
            mTmpCarView = new CarLocationInputView.Builder()
                    .id(ParserHelper
                            .getIntValue(attrs, ATTR_ID))
                    .action(ParserHelper.getIntValue(attrs,
                            ATTR_ACTION))
                    .build();
        }

        /**
         * Files the model closed by this end tag. Inside a format data model, inner models go into
         * its sub-model list, and only the formatDataModel end tag registers the whole model and
         * resets the state. Elsewhere the model is registered directly, except that a
         * CUSTOM_MAPPING model with pending columns is first replaced by a ListModel with the same
         * id and type that carries those columns.
         */
        private void handleModelEndNode(final String name) {
            if (getState() == STATE_FORMAT_DATA_MODEL) {
                if (name.equalsIgnoreCase(NODE_FORMAT_DATA_MODEL)) {
                    mWidgetManager.addModel(mTmpDataFormatModel);
                    setState(STATE_UNDEF);
                } else {
                    // the sub models of a FormatDataModel
                    if (mTmpModel != null) {
                        // A sub-model is added only if its start tag built one; an unrecognised
                        // Model tag inside a format data model adds nothing.
                        mTmpModelList.add(mTmpModel);
                    }
                }
            } else {
                if (mTmpModel != null) {
                    // For example, a raListModel with id 7 and type CUSTOM_MAPPING, with a columns
                    // block holding two column tags read before its end tag, is registered as a
                    // ListModel with id 7 and those two columns. The columns field is then emptied
                    // for the next model.
                    if (mTmpModel.getType() == ModelType.CUSTOM_MAPPING) {
                        if (mTmpColumns != null) {
                            ListModel listModel = new ListModel(
                                    mTmpModel.getId(),
                                    mTmpModel.getType(),
                                    mTmpColumns);
                            mTmpModel = listModel;
                            mTmpColumns = null;
                        }
                    }

                    // Registered here only outside a format data model; a model of any type other
                    // than CUSTOM_MAPPING is registered exactly as built.
                    mWidgetManager.addModel(mTmpModel);

                }
            }
            // Cleared in every case, so an unrecognised model tag that follows finds null and
            // registers nothing.
            mTmpModel = null;
        }

        /**
         * Builds the model for a model start tag, matching its name case-insensitively. Any other
         * name containing Model leaves mTmpModel unchanged, which is null after the previous model
         * end tag.
         */
        private void handleModelStartNode(final String name,
                                          final Attributes attrs) {
            if (name.equalsIgnoreCase(NODE_SIDDATA_MODEL)) {
                mTmpModel = new SidDataModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE),
                        ParserHelper.getIntValue(attrs,
                                ATTR_SID));
            } else if (name.equalsIgnoreCase(NODE_IMAGEID_MODEL)) {
                mTmpModel = new ImageIdModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE),
                        ParserHelper.getIntValue(attrs,
                                ATTR_IMAGE_ID),
                        ParserHelper.getBooleanValue(attrs,
                                ATTR_PREINST));

            } else if (name.equalsIgnoreCase(NODE_RA_BOOL_MODEL)) {
                mTmpModel = new BoolModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE),
                        ParserHelper.getBooleanValue(attrs,
                                ATTR_VALUE));

            } else if (name.equalsIgnoreCase(NODE_RA_DATA_MODEL)) {
                mTmpModel = new DataModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE));

            } else if (name.equalsIgnoreCase(NODE_RA_DATAREQUEST_MODEL)) {
                mTmpModel = new DataRequestModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE));

            } else if (name.equalsIgnoreCase(NODE_RA_GAUGE_MODEL)) {
                // Gauge models come from a builder with model type, increment, minimum, maximum
                // and current value.
                mTmpModel = new GaugeModel.Builder(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID))
                        .modelType(
                                ParserHelper.getModelTypeValue(attrs,
                                        ATTR_MODEL_TYPE))
                        .increment(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_INCREMENT))
                        .minValue(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_MINVALUE))
                        .maxValue(
                                ParserHelper.getIntValue(
                                        attrs,
                                        ATTR_MAXVALUE))
                        .currentValue(
                                ParserHelper.getIntValue(attrs,
                                        ATTR_VALUE)).build();

            } else if (name.equalsIgnoreCase(NODE_RA_INT_MODEL)) {
                mTmpModel = new IntModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE),
                        ParserHelper.getIntValue(attrs, ATTR_VALUE));

            } else if (name.equalsIgnoreCase(NODE_RA_IMAGE_MODEL)) {
                // Image models start with no image data: the third constructor argument is null.
                mTmpModel = new ImageModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE), null);

            } else if (name.equalsIgnoreCase(NODE_RA_LIST_MODEL)) {
                mTmpModel = new ListModel(ParserHelper.getIntValue(
                        attrs,
                        ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE));

            } else if (name.equalsIgnoreCase(NODE_RA_PREVIEW_MODEL)) {
                mTmpModel = new PreviewModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE));

            } else if (name.equalsIgnoreCase(NODE_TEXTID_MODEL)) {
                mTmpModel = new TextIdModel.Builder(ParserHelper.getIntValue(attrs,
                        ATTR_ID))
                        .modelType(ParserHelper.getModelTypeValue(attrs,
                                        ATTR_MODEL_TYPE))
                        .isPreinstalled(ParserHelper.getBooleanValue(attrs,
                                        ATTR_PREINST))
                        .textId(ParserHelper.getIntValue(attrs,
                                        ATTR_TEXTID))
                        .speechTextId(ParserHelper.getIntValue(attrs,
                                        ATTR_SPEECH_TEXTID)).build();
            } else if (name.equalsIgnoreCase(NODE_FORMAT_DATA_MODEL)) {
                // formatDataModel sets no mTmpModel. Instead it enters STATE_FORMAT_DATA_MODEL so
                // the models nested inside it are collected, and the list instance it passes to
                // the constructor is the one filled at their end tags.
                setState(STATE_FORMAT_DATA_MODEL);
                mTmpModelList = new ArrayList<Model>();
                mTmpDataFormatModel = new FormatDataModel(
                        ParserHelper.getIntValue(attrs,
                                ATTR_ID),
                        ParserHelper.getModelTypeValue(attrs,
                                ATTR_MODEL_TYPE),
                        attrs.getValue(ATTR_FORMAT_STRING),
                        ParserHelper.getIntValue(attrs,
                                ATTR_FORMAT_STRING_MODEL),
                        mTmpModelList);
            }
        }

        /**
         * Multimedia info events carry an id and two text model ids.
         */
        private void handleMultimediaInfoEventStartNode(final String name,
                                                        final Attributes attrs) {
            mTmpEvent = new MultimediaInfoEvent(
                    ParserHelper.getIntValue(attrs,
                            ATTR_ID),
                    ParserHelper.getIntValue(attrs,
                            ATTR_TEXT_MODEL1),
                    ParserHelper.getIntValue(attrs,
                            ATTR_TEXT_MODEL2));
            mWidgetManager.addEvent(mTmpEvent);

        }

        /**
         * Registers the notification event and also a CarNotification widget with the same id,
         * built from the image, title, text, category, index, priority, option text and action
         * attributes. The widget's image id model is read from imageModel and its action from
         * actionId.
         */
        private void
                handleNotificationEventStartNode(final String name,
                                                 final Attributes attrs) {
            int id = ParserHelper.getIntValue(attrs, ATTR_ID);

            mTmpEvent = new NotificationEvent(id);
            mWidgetManager.addEvent(mTmpEvent);

            // and add a widget representing the notification
            mWidgetManager.addWidget(new CarNotification.Builder()
                    .id(id)
                    .imageIdModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_IMAGE_MODEL))
                    .titleTextDataModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_TITLE_TEXT_MODEL))
                    .textDataModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_NOTIFICATION_TEXT_MODEL))
                    .categoryTextDataModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_CATEGORY_TEXT_MODEL))
                    .indexId(ParserHelper.getIntValue(attrs,
                            ATTR_INDEX_ID))
                    .notificationPriority(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_NOTIFICAION_PRIORITY))
                    .optionTextId(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_OPTION_TEXT_ID))
                    .action(ParserHelper.getIntValue(attrs,
                            ATTR_ACTION_ID))
                    .build());
            // Unlike the other event handlers, this one clears mTmpEvent once both objects are
            // registered.
            mTmpEvent = null;

        }

        /**
         * Notification icon events carry an id and an image id model.
         */
        private void handleNotificationIconEventStartNode(final String name,
                                                          final Attributes attrs) {
            mTmpEvent = new NotificationIconEvent(
                    ParserHelper.getIntValue(attrs,
                            ATTR_ID),
                    ParserHelper.getIntValue(attrs,
                            ATTR_IMAGE_ID_MODEL));
            mWidgetManager.addEvent(mTmpEvent);

        }

        /**
         * Registers whatever view is pending, if any, and clears the slot.
         */
        private void handlePadEndNode() {
            if (mTmpCarView != null) {
                mWidgetManager.addWidget(mTmpCarView);
                mTmpCarView = null;
            }
        }

        /**
         * Pad views are built and registered at their start tag. The new property bag is handed to
         * the builder, so property tags inside the pad fill it before the properties end tag
         * completes it.
         */
        private void handlePadStartNode(final String name,
                                        final Attributes attrs) {

            mTmpPropertyBag = new PropertyBag();
            mWidgetManager.addWidget(new CarPadView.Builder()
                    .textModel(
                            ParserHelper.getIntValue(attrs, ATTR_TEXT_MODEL))
                    .widgetName(attrs.getValue(ATTR_WIDGET_NAME))
                        .model(ParserHelper.getIntValue(attrs, ATTR_MODEL))
                    .iconModel(
                            ParserHelper.getIntValue(attrs, ATTR_ICON_MODEL))
                    .entryButtonFocusId(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_ENTRY_BUTTON_FOCUS_ID))
                    .action(ParserHelper.getIntValue(attrs, ATTR_ACTION))
                    .id(ParserHelper.getIntValue(attrs,ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .properties(mTmpPropertyBag).build());

        }

        private void handlePopupEventStartNode(final String name,
                                               final Attributes attrs) {
            mTmpEvent = new PopupEvent(
                    ParserHelper.getIntValue(attrs,
                            ATTR_ID));
            mWidgetManager.addEvent(mTmpEvent);
        }

        /**
         * Prompt events carry an id, a text id and an end-dialog flag read as a boolean.
         */
        private void handlePromptEventStartNode(final String name,
                                                final Attributes attrs) {
            mTmpEvent =
                    new PromptEvent(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_ID),
                            ParserHelper.getIntValue(attrs,
                                    ATTR_TEXTID),
                            ParserHelper.getBooleanValue(attrs,
                                    ATTR_END_DIALOG));
            mWidgetManager.addEvent(mTmpEvent);
        }

        /**
         * Ends the PropertyBag node.
         */
        private void handlePropertiesEndNode() {
            // Completing the bag and then clearing the field means that a second properties block
            // in the same list or pad is ignored, because its property tags find no bag.
            if (mTmpPropertyBag != null) {
                mTmpPropertyBag.onComplete();
                mTmpPropertyBag = null;
            }
        }

        private void handlePropertiesStartNode() {

        }

        /**
         * Starts the property node.
         * 
         * @param name The tag name.
         * @param attrs The attributes.
         */
        private void handlePropertyStartNode(final String name,
                                             final Attributes attrs) {

            // Property tags outside a list or pad, or after the properties end tag, find no bag
            // and are ignored.
            if (mTmpPropertyBag != null) {
                Property property = new Property(ParserHelper.getIntValue(
                        attrs,
                        ATTR_ID),
                        attrs.getValue(ATTR_VALUE));
                mTmpPropertyBag.addProperty(property);
            }
        }

        /**
         * ra and link actions end exactly like hmi actions: as a child of the current combined
         * action or as a registered action.
         */
        private void handleRaActionEndNode() {
            handleActionEndNode();
        }

        private void handleRaActionStartNode(final Attributes attrs) {
            mTmpAction = new RaAction(
                    ParserHelper.getIntValue(attrs, ATTR_ID),
                    ParserHelper
                            .getActionTypeValue(attrs, ATTR_ACTION_TYPE));
        }

        /**
         * A zero model id skips the lookup and leaves the radio button unchecked. A non-zero id
         * must name a BoolModel registered earlier in the file, because the lookup result is cast
         * and read.
         */
        private void handleRadioButtonStartNode(final String name,
                                                final Attributes attrs) {

            final int modelId =
                    ParserHelper.getIntValue(attrs, ATTR_MODEL);
            boolean isChecked = false;
            if (modelId != 0) {
                final BoolModel boolModel =
                        (BoolModel) mWidgetManager.findModelById(modelId);
                isChecked = boolModel.getValue();
            }

            mTmpCarWidget = new CarRadioButton.Builder()
            .id(ParserHelper.getIntValue(attrs, ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .action(ParserHelper.getIntValue(attrs,
                            ATTR_ACTION))
                    .model(ParserHelper.getIntValue(attrs,
                            ATTR_MODEL))
                    .textModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_TEXT_MODEL))
                    .isChecked(isChecked)
                    .build();
        }

        /**
         * Separators carry only an id and are attached at their end tag like other simple widgets.
         */
        private void handleSeparatorStartNode(final String name,
                                              final Attributes attrs) {
            mTmpCarWidget = new CarSeparator.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID)).build();
        }

        /**
         * Statusbar events carry an id and a text model.
         */
        private void handleStatusbarEventStartNode(final String name,
                                                   final Attributes attrs) {
            mTmpEvent = new StatusbarEvent(
                    ParserHelper.getIntValue(attrs,
                            ATTR_ID),
                    ParserHelper.getIntValue(attrs,
                            ATTR_TEXT_MODEL));
            mWidgetManager.addEvent(mTmpEvent);
        }

        /**
         * The toolbar view itself does not set the toolbar widget state; the toolbarComponents tag
         * inside it does.
         */
        private void handleToolbarHmiStateStartNode(final String name,
                                                    final Attributes attrs) {
            mTmpCarView = new CarToolbarView.Builder()
                    .id(ParserHelper.getIntValue(attrs,
                            ATTR_ID))
                    .text(attrs.getValue(ATTR_TEXT))
                    .textModel(
                            ParserHelper.getIntValue(attrs,
                                    ATTR_TEXT_MODEL)).build();
        }

        /**
         * Attaches the latest widget to the current view. A widget outside any view is dropped,
         * because simple widgets are never registered with the manager on their own.
         */
        private void handleWidgetEndNode(final String name) {
            if (mTmpCarView != null) {
                mTmpCarView.addChild(mTmpCarWidget);
            }
        }
    }

    /**
     * Temporary car list adapter.
     */
    public final class TmpCarListAdapter extends CarListAdapter<Object[]> {

        /**
         * Column cell types, taken from the first line of the list; null until the first cell is
         * seen.
         */
        private List<ItemCellType> mItemTypes;

        /**
         * Private, so only the list start handler creates adapters, one per list.
         */
        private TmpCarListAdapter() {
        }

        /**
         * Records a column type while the adapter is still empty. For example, a first line with
         * an image cell and a text cell yields IMAGE_ID and TEXT_STRING. After that line ends,
         * addItem has raised the size to 1, so the second line's cells are not recorded.
         */
        public void addItemType(final ItemCellType itemType) {
            if (mItemTypes == null) {
                mItemTypes = new ArrayList<ItemCellType>();
            }
            // the cell types are taken from the first line only
            if (size() == 0) {
                mItemTypes.add(itemType);
            }
        }

        /**
         * The column count is the number of cell types recorded from the first line, or 0 when no
         * cell was seen.
         */
        @Override
        public int getColumnCount() {
            if (mItemTypes == null) {
                return 0;
            }
            return mItemTypes.size();
        }

        /**
         * Copies the recorded types into a new array, which is empty when none were recorded, so
         * callers never receive the adapter's own list.
         */
        @Override
        public ItemCellType[] getItemCellTypes() {
            ItemCellType[] types = new ItemCellType[mItemTypes == null ? 0
                    : mItemTypes.size()];
            int i = 0;
            if (mItemTypes != null) {
                for (ItemCellType type : mItemTypes) {
                    types[i] = type;
                    i++;
                }
            }
            return types;
        }

        /**
         * Each stored item is already the Object array built from a line's cells, so it is
         * returned as stored for the given position.
         */
        @Override
        public Object[] itemToArray(int position) {
            return getAll().get(position);
        }

    }

}
