package com.sysalio.connected.internal.ui;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.internal.ui.action.Action;
import com.sysalio.connected.internal.ui.action.ActionType;
import com.sysalio.connected.internal.ui.action.CombinedAction;
import com.sysalio.connected.internal.ui.action.HmiAction;
import com.sysalio.connected.internal.ui.action.LinkAction;
import com.sysalio.connected.internal.ui.event.ActionEvent;
import com.sysalio.connected.internal.ui.event.Event;
import com.sysalio.connected.internal.ui.event.FocusEvent;
import com.sysalio.connected.internal.ui.event.MultimediaInfoEvent;
import com.sysalio.connected.internal.ui.event.NotificationEvent;
import com.sysalio.connected.internal.ui.event.NotificationIconEvent;
import com.sysalio.connected.internal.ui.event.StatusbarEvent;
import com.sysalio.connected.internal.ui.model.FormatDataModel;
import com.sysalio.connected.internal.ui.model.Model;
import com.sysalio.connected.internal.ui.model.ModelType;
import com.sysalio.connected.internal.ui.resource.Parser;
import com.sysalio.connected.internal.ui.resource.ParserException;
import com.sysalio.connected.internal.ui.widget.CarLocationInputView;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.CarActivity;
import com.sysalio.connected.ui.CarUiException;
import com.sysalio.connected.ui.widget.CarEntryButton;
import com.sysalio.connected.ui.widget.CarInstrumentCluster;
import com.sysalio.connected.ui.widget.CarNotification;
import com.sysalio.connected.ui.widget.CarPadView;
import com.sysalio.connected.ui.widget.CarWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds all widgets, actions, models and events and handles the interdependencies
 * between these objects.
 * 
 */
public class WidgetManager {

    private static final Logger logger = Logger.getLogger("connected.library.ui");

    /** A list containing all widgets defined in the widget description */
    private final RhmiObjects<CarWidget> mWidgets = new RhmiObjects<CarWidget>();

    /** A list containing all models defined in the widget description */
    private final RhmiObjects<Model> mModels = new RhmiObjects<Model>();

    /** A list containing all actions defined in the widget description */
    private final RhmiObjects<Action> mActions = new RhmiObjects<Action>();

    /** A list containing all events defined in the widget description */
    private final RhmiObjects<Event> mEvents = new RhmiObjects<Event>();

    private final String mAppName;

    public WidgetManager(String appName) {
        mAppName = appName;
    }

    /**
     * Adds an action to the internal list.
     * 
     * @param action The action to be added.
     */
    public void addAction(Action action) {
        mActions.addObject(action);
    }

    /**
     * Adds an event to the internal list.
     * 
     * @param event The event to be added.
     */
    public void addEvent(Event event) {
        // ActionEvents are linked as soon as they are added, so the referenced action and its
        // model must already be added.
        mEvents.addObject(event);

        if (event instanceof ActionEvent) {
            // An unknown action id leaves the event unlinked, but a LinkAction whose model is
            // missing makes this call throw CarUiException.
            linkActionEvent((ActionEvent) event);
        }
    }

    /**
     * Adds a model to internal list.
     * 
     * @param model The model to be added.
     */
    public void addModel(Model model) {
        mModels.addObject(model);
    }

    /**
     * Adds a widget to the internal list.
     * 
     * @param widget The widget to be added.
     */
    public void addWidget(CarWidget widget) {
        mWidgets.addObject(widget);
    }

    /**
     * Check if there is an action with this id defined and that this action is no HmiAction.
     * 
     * @param actionId The id of the action that should be checked
     * @throws IllegalStateException If no such action exists or it is an HmiAction
     */
    public void checkAction(int actionId) throws IllegalStateException {
        // Looked up through getAll(), not findActionById.
        Action action = (Action) mActions.getAll().get(actionId);

        // check if there is such an action defined
        if (action == null) {
            throw new IllegalStateException("No action definition found with id = " + actionId);
        }

        // also check that no HmiAction is defined (no callback possible)
        if (action.getClass().equals(HmiAction.class)) {
            // Only an exact HmiAction is rejected here because the class is compared with equals,
            // so subclasses of HmiAction pass.
            throw new IllegalStateException("No callbacks are allowed on hmiActions");
        }
    }

    /**
     * Checks if there exists an event configuration with the given id and with the given event
     * class. An IllegalstateException is thrown if this is not the case.
     * 
     * @param eventId The id that indentifies the event in the event list
     * @param eventClass The class of the event configuration
     * @exception IllegalStateException If no such configuration found
     */
    public void checkEvent(int eventId, Class<?> eventClass) throws IllegalStateException {
        // check if there is such an event defined
        if (eventId == 0) {
            // Id 0 is rejected before any lookup.
            throw new IllegalStateException("No event definition found for event id = " + eventId);
        }
        Event event = findEventById(eventId);
        if (event == null) {
            throw new IllegalStateException("No event definition found for event id = " + eventId);
        }

        // check if the event class type is equal with the eventType
        if (!event.getClass().equals(eventClass)) {
            // The class must match exactly, so a subclass of eventClass is rejected.
            throw new IllegalStateException("Wrong event type defined for event id = " + eventId
                    + ". Event class is " + event.getClass().toString() + " and should be "
                    + eventClass.toString());
        }
    }

    /**
     * This method is used to check if there is a model with the given modelId and the given
     * modelType. If this is not the case, an exception is thrown.
     * 
     * @param modelId The id of the model that should be checked
     * @param modelType The type of the model that should be checked
     * @return The model definition
     * @exception IllegalStateException If no such model defined in the description
     */
    public Model checkModel(int modelId, Class<?> modelType) throws IllegalStateException {
        // check if there is such a model defined
        if (modelId == 0) {
            // Id 0 is rejected before any lookup.
            throw new IllegalStateException("Model id " + modelId + " is not a valid id!");
        }

        // findModelById also searches the models nested in FormatDataModels.
        Model model = findModelById(modelId);
        if (model == null) {
            throw new IllegalStateException("No model definition found for model id = " + modelId);
        }

        // check if the model type is equal with the modelType
        if (!model.getClass().equals(modelType)) {
            // The class must match exactly, so a subclass of modelType is rejected.
            throw new IllegalStateException("Wrong model type defined for model id = " + modelId
                    + ". Model type is " + model.getClass().toString() + " andshould be "
                    + modelType.toString());
        }

        return model;
    }

    /**
     * This method is used to check if there is a model with the given modelId and the given model
     * type. Unlike {@link #checkModel(int, Class)} no exception is thrown.
     * 
     * @param modelId The id of the model that should be checked
     * @param modelType The type of the model that should be checked
     * @return true if a model with the given id and the given model type exists, false otherwise.
     */
    public boolean checkModel(int modelId, ModelType modelType) {

        // check if there is such a model defined
        if (modelId == 0) {
            // Id 0 is never a valid model.
            return false;
        }

        // get the model
        Model model = (Model) mModels.getAll().get(modelId);
        // Unlike the Class overload, this looks the id up through getAll() and not through
        // findModelById, and compares getType() instead of the class.
        if (model == null) {
            return false;
        }

        // check if the model type is equal with the modelType
        return model.getType() == modelType;
    }

    /**
     * This method is used to check if there is a formatDataModel with given modelId and the given
     * modelType for its stringFormatModel. If this is not the case, an exception is thrown.
     * 
     * @param modelId The id of the model that should be checked
     * @param modelType The type of the model that should be checked
     * @return The model definition
     * @exception IllegalStateException If no such model defined in the description
     */
    public FormatDataModel checkFormatDataModel(int modelId, Class<?> modelType)
            throws IllegalStateException {
        // check if there is such a model defined
        checkModel(modelId, FormatDataModel.class);
        // checkModel has already thrown if no FormatDataModel exists. This second lookup goes
        // through getAll(), and if it yields null, the format string model is not checked and null
        // is returned.
        FormatDataModel model = (FormatDataModel) mModels.getAll().get(modelId);

        // get the stringModel and check that the right model is referenced
        if (model != null) {
            // Throws the same IllegalStateException if the referenced format string model is
            // missing or has another class.
            checkModel(model.getFormatStringModel(), modelType);
        }

        return model;
    }

    /**
     * Find an Action which has the given id.
     * 
     * @param actionId The id of the Action that should be returned
     * @return The action or null if no such action was found
     */
    public Action findActionById(int actionId) {
        return mActions.findObjectById(actionId);
    }

    /**
     * Find an event that corresponds to the given action type.
     * 
     * @param type the {@link ActionType}
     * @return {@link ActionEvent} or null
     */
    public ActionEvent findActionEvent(ActionType type) {
        ActionEvent actionEvent = null;
        // Returns the first match in iteration order. Only events that addEvent managed to link
        // have a link action.
        for (Event e : mEvents) {
            if (e instanceof ActionEvent) {
                ActionEvent ae = (ActionEvent) e;
                Action action = ae.getLinkAction();
                if (action != null && action.getType() == type) {
                    actionEvent = ae;
                    break;
                }
            }
        }
        return actionEvent;
    }

    /**
     * Find events that corresponds to the given action type.
     * 
     * @param type the {@link ActionType}
     * @return List of {@link ActionEvent}
     */
    public List<ActionEvent> findActionEvents(ActionType type) {
        List<ActionEvent> actionEvents = new ArrayList<ActionEvent>();
        for (Event e : mEvents) {
            if (e instanceof ActionEvent) {
                ActionEvent ae = (ActionEvent) e;
                Action action = ae.getLinkAction();
                if (action != null && action.getType() == type) {
                    actionEvents.add(ae);
                }
            }
        }
        return actionEvents;
    }

    /**
     * Find the CarInstrumentCluster widget
     * 
     * @return The CarInstrumentCluster widget or null if there is none
     */
    public CarInstrumentCluster findCarInstrumentCluster() {
        CarInstrumentCluster widget = null;
        for (CarWidget uw : mWidgets) {
            // The first CarInstrumentCluster wins. Giving it the app name happens only for that
            // widget, as a side effect of this lookup.
            if (widget == null && uw instanceof CarInstrumentCluster) {
                widget = (CarInstrumentCluster) uw;
                widget.setCarApplication(mAppName);
            }
        }
        return widget;
    }

    /**
     * Find the CarNotification widget
     * 
     * @return The CarNotification widget or null if there is none
     */
    public CarNotification findCarNotification() {
        CarNotification widget = null;
        for (CarWidget uw : mWidgets) {
            // No break, so the last CarNotification in iteration order is returned.
            if (uw instanceof CarNotification) {
                widget = (CarNotification) uw;
            }
        }
        return widget;
    }

    /**
     * Find a CombinedAction which contains the given idAction.
     * 
     * @param idAction The id of the contained action
     * @return The CombinedAction or null if there is none
     */
    public CombinedAction findCombinedActionForActionId(int idAction) {
        CombinedAction combinedAction = null;
        for (Action action : mActions) {
            if (action instanceof CombinedAction) {
                CombinedAction tempAction = (CombinedAction) action;
                for (Action innerAction : tempAction.getActions()) {
                    if (innerAction.getId() == idAction) {
                        combinedAction = tempAction;
                        // This break leaves only the inner loop. Later CombinedActions that also
                        // contain idAction overwrite the result, so the last one wins.
                        break;
                    }
                }
            }
        }
        return combinedAction;
    }

    /**
     * Find the defined DICTATE action.
     * 
     * @return The DICTATE action or null if there is none
     */
    public LinkAction findDictateAction() {
        LinkAction dictateAction = null;
        for (Action action : mActions) {
            if (action instanceof LinkAction) {
                LinkAction tempAction = (LinkAction) action;
                // No break, so the last DICTATE LinkAction is returned.
                if (tempAction.getLinkActionType() == ActionType.DICTATE) {
                    dictateAction = tempAction;
                }
            }
        }
        return dictateAction;
    }

    /**
     * Find all widgets of type entryButton
     * 
     * @return list of widgets of type entryButton, empty if there are none
     */
    public List<CarEntryButton> findEntryButtons() {
        List<CarEntryButton> widgets = new ArrayList<CarEntryButton>();
        for (CarWidget uw : mWidgets) {
            if (uw instanceof CarEntryButton) {
                CarEntryButton button = (CarEntryButton) uw;
                widgets.add(button);
            } else if (uw instanceof CarPadView) {
                CarPadView widget = (CarPadView) uw;
                // Every CarPadView gets the app name as a side effect of collecting the entry
                // buttons.
                widget.setCarApplication(mAppName);
            }
        }
        return widgets;
    }

    /**
     * Returns an {@link Event} with the given id.
     * 
     * @param eventId The id of the event that should be found.
     * @return The event or null if no such event was found.
     */
    public Event findEventById(int eventId) {
        return mEvents.findObjectById(eventId);
    }

    /**
     * Find an FocusEvent.
     * 
     * @return The FocusEvent or null if there is none
     */
    public FocusEvent findFocusEvent() {
        for (Event e : mEvents) {
            if (e instanceof FocusEvent) {
                return (FocusEvent) e;
            }
        }
        return null;
    }

    /**
     * Find the CarLocationInputView widget
     * 
     * @return The CarLocationInputView widget or <code>null</code> if there is none
     */
    public CarLocationInputView findLocationInputWidget() {
        for (CarWidget uw : mWidgets) {
            if (uw instanceof CarLocationInputView) {
                return (CarLocationInputView) uw;
            }
        }
        return null;
    }

    /**
     * Find a model with a given id.
     * 
     * @param modelId The id of the model that should be found.
     * @return The Model or null if no such Model was found.
     */
    public Model findModelById(int modelId) {
        Model result = null;
        for (Model model : mModels) {
            // Checked in iteration order. A nested match inside an earlier FormatDataModel is
            // returned before a later top-level model with the same id.
            if (model.getId() == modelId) {
                result = model;
                break;
            } else if (model instanceof FormatDataModel) {
                // look in formatModels for this modelId also
                result = ((FormatDataModel) model).getModel(modelId);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Finds the modelId that is linked to the ActionEvent with the given actionEventId.
     * 
     * @param actionEventId The id of the eventAction
     * @return modelId or 0 if there is no such id
     */
    public int findModelIdForActionEvent(int actionEventId) {
        // 0 is also returned when the event is no ActionEvent, was never linked, or its link
        // action has no model.
        int modelId = 0;

        // find the event with the given eventId
        Event event = mEvents.findObjectById(actionEventId);

        // take the model linked to the event's link action
        if (event != null && event instanceof ActionEvent) {
            ActionEvent actionEvent = (ActionEvent) event;
            LinkAction linkAction = actionEvent.getLinkAction();

            if (linkAction != null) {
                Model model = linkAction.getLinkModel();

                if (model != null) {
                    modelId = model.getId();
                }
            }
        }

        return modelId;
    }

    /**
     * Find an MultimediaInfoEvent.
     * 
     * @return The MultimediaInfoEvent or null if there is none
     */
    public MultimediaInfoEvent findMultimediaInfoEvent() {
        for (Event e : mEvents) {
            if (e instanceof MultimediaInfoEvent) {
                return (MultimediaInfoEvent) e;
            }
        }
        return null;
    }

    /**
     * Find an NotificationEvent.
     * 
     * @return The NotificationEvent or null if there is none
     */
    public NotificationEvent findNotificationEvent() {
        for (Event e : mEvents) {
            if (e instanceof NotificationEvent) {
                return (NotificationEvent) e;
            }
        }
        return null;
    }

    /**
     * Find an NotificationIconEvent.
     * 
     * @return The NotificationIconEvent or null if there is none
     */
    public NotificationIconEvent findNotificationIconEvent() {
        for (Event e : mEvents) {
            if (e instanceof NotificationIconEvent) {
                return (NotificationIconEvent) e;
            }
        }
        return null;
    }

    /**
     * Find an StatusbarEvent whose text model has the given modelType. If StatusbarEvents exist
     * but none of them has such a text model, an exception is thrown.
     * 
     * @return The StatusbarEvent or null if there is no StatusbarEvent at all
     */
    public StatusbarEvent findStatusBarEvent(Class<?> modelType) throws CarUiException {

        // This flag tells "no StatusbarEvent at all" (returns null) apart from "StatusbarEvents
        // exist but none fits" (throws).
        boolean statusbarEventFound = false;
        StatusbarEvent statusbarEvent = null;

        for (Event e : mEvents) {
            if (e instanceof StatusbarEvent) {
                statusbarEventFound = true;
                StatusbarEvent candidate = (StatusbarEvent) e;

                // also check if the text model exists and if it has the right type
                Model textModel = findModelById(candidate.getTextModelId());
                // The text model may be nested in a FormatDataModel, and its class must equal
                // modelType exactly.
                if (textModel != null && textModel.getClass().equals(modelType)) {
                    statusbarEvent = candidate;
                    break;
                }

            }
        }

        // statusbar events exist but none has the requested model type
        if (statusbarEventFound && statusbarEvent == null) {
            throw new CarUiException("No statusBarEvent with the model type "
                + modelType.toString() + "found in the description file");
        }

        return statusbarEvent;
    }

    /**
     * Will return the car activity that should be presented based on the given action id.
     * 
     * @param actionId id as defined in the description files
     * @return car activity or null if the action could not be found.
     */
    public CarActivity getCarActivityForActionId(int actionId) {
        // The action under this id must be an HmiAction or absent; any other action type makes
        // this cast throw ClassCastException.
        HmiAction action = (HmiAction) findActionById(actionId);
        CarActivity activity = null;
        if (action != null) {
            int activityId = action.getTargetId();
            // Throws IllegalArgumentException if no ActivityManager provider is registered for
            // this app name.
            ActivityManager manager = (ActivityManager) Services.getInstance(mAppName,
                Services.SERVICE_ACTIVITY_MANAGER);
            activity = manager.findActivityForId(activityId);
        }

        return activity;
    }

    /**
     * Find the CarPadView whose widget name or UUID equals the given ident
     * 
     * @param ident widget name or UUID
     * @return The CarPadView or null if there is none
     */
    public CarPadView getPadViewByIdent(String ident) {
        CarPadView widget = null;
        if (ident != null) {
            for (CarWidget uw : mWidgets) {
                if (uw instanceof CarPadView) {
                    widget = (CarPadView) uw;
                    // check if correct widget
                    if (ident.equals(widget.getWidgetName()) || ident.equals(widget.getUUId())) {
                        break;
                    }
                    // Reset so that a non-matching CarPadView seen last is not returned.
                    widget = null;
                }
            }
        } else {
            // A null ident matches nothing, and null is returned.
            logger.w("identifier should not be NULL!");
        }

        return widget;
    }

    /**
     * Parses the UI description of this app and registers its widgets with this manager.
     * 
     * @param app The CarApplication that contains the widgets that should be initialized
     */
    public void initWidgets(CarApplication app) {
        Parser parser = new Parser();

        try {
            // A ParserException is only logged. initWidgets returns normally, so callers cannot
            // see that parsing failed.
            parser.parseResource(app, this);
        } catch (ParserException e) {
            logger.w("Widgets initialization for CarApplication %s caused error while parsing UI description: %s",
                mAppName,
                e.getMessage());
        }
    }

    /**
     * Log the contents of this instance.
     */
    public void log() {
        logger.d("********** ACTIONS (%d)**********", mActions.size());
        for (Action a : mActions) {
            logger.d(a.toString());
        }
        logger.d("********** MODELS (%d)**********", mModels.size());
        for (Model m : mModels) {
            logger.d(m.toString());
        }
        logger.d("********** WIDGETS (%d)**********", mWidgets.size());
        for (CarWidget key : mWidgets) {
            logger.d(key.toDebugString());
            if (key.hasChildren()) {
                // Only one level of children is logged.
                for (CarWidget child : key.getChildren().values()) {
                    logger.d(child.toDebugString());
                }
            }
        }
    }

    /**
     * Set the CarApplication for each CarPadView widget
     */
    public void setPadViewsAppName() {
        for (CarWidget uw : mWidgets) {
            if (uw instanceof CarPadView) {
                ((CarPadView) uw).setCarApplication(mAppName);
            }
        }
    }

    /**
     * Link an event with it's correspondent action.
     * 
     * @param event ActionEvent
     */
    private void linkActionEvent(ActionEvent event) {
        // The action under the event's id must be a LinkAction or absent, otherwise this cast
        // throws ClassCastException.
        LinkAction action = (LinkAction) findActionById(event.getActionId());
        // The class must be exactly LinkAction, so subclasses of LinkAction are never linked here.
        if (action != null && action.getClass() == LinkAction.class) {
            Model model = findModelById(action.getModelId());
            if (model == null) {
                // CarUiException is unchecked here, so addEvent can throw it to its caller without
                // declaring it.
                throw new CarUiException("No linkModel defined for the linkAction = "
                    + action.getId());
            }
            action.setLinkModel(model);
            event.setLinkAction(action);
        }
    }

    /**
     * Looks only at the direct children of a top-level widget with parentId. When both ids are
     * equal, the parent itself is returned, or null if there is none.
     */
    public CarWidget findWidgetById(int targetId, int parentId) {
        CarWidget parent = mWidgets.findObjectById(parentId);
        if (targetId == parentId) {
            return parent;
        } else if (parent != null && parent.hasChildren()) {
            return parent.getChildren().get(targetId);
        }
        return null;
    }

    /**
     * Searches top-level widgets and their direct children only. The first match in iteration
     * order wins, and a widget's own id is checked before its children.
     */
    public CarWidget findWidgetById(int targetId) {
        // loop all main widgets
        CarWidget result = null;
        for (CarWidget uiw : mWidgets) {
            // check if widget id matches
            if (uiw.getId() == targetId) {
                result = uiw;
            } else if (uiw.hasChildren()) {
                // check child widgets
                result = uiw.getChildren().get(targetId);
            }
            
            // stop after found
            if (result != null) {
                break;
            }
        }
        return result;
    }

}
