package com.torvatec.car_connection

import de.torvatec.idrive.BMWRemoting
import de.torvatec.idrive.HmiMessages
import de.torvatec.idrive.MessageIds
import de.torvatec.idrive.RemotingTypes
import org.apache.etch.bindings.java.msg.Field
import org.apache.etch.bindings.java.msg.Message
import org.apache.etch.bindings.java.msg.Type
import org.apache.etch.bindings.java.msg.ValueFactory
import org.apache.etch.bindings.java.support.DefaultServerFactory
import org.apache.etch.bindings.java.support.DefaultValueFactory
import org.apache.etch.bindings.java.support.ServerFactory
import org.apache.etch.bindings.java.support.TransportFactory
import org.apache.etch.bindings.java.transport.SessionMessage
import org.apache.etch.bindings.java.transport.TransportMessage
import org.apache.etch.util.Resources
import org.apache.etch.util.core.Who
import org.apache.etch.util.core.io.Transport
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The A4A head unit's BMWRemoting service, played by an Etch listener at the address the accessory
 * gives: it answers the apps' calls from what they carry (its capabilities, a handle for each
 * registration, the car data an app reads) and records their types.
 */
class A4aHeadUnit(url: String, private val capabilities: Map<String, String>, private val carData: Map<String, String>) {
    val calls = CopyOnWriteArrayList<String>()

    /** The calls as they came, each with the connection it came on. */
    val received = CopyOnWriteArrayList<Pair<Message, TransportMessage>>()
    private val handles = AtomicInteger(1)
    private val listener: ServerFactory = object : DefaultServerFactory(TransportFactory.getListener(url, Resources()), null) {
        override fun newServer(transport: TransportMessage, uri: String, resources: Resources) {
            transport.session = object : SessionMessage {
                override fun sessionMessage(sender: Who?, msg: Message): Boolean {
                    answer(transport, sender, msg)
                    return true
                }

                override fun sessionNotify(event: Any?) {}
                override fun sessionControl(control: Any?, value: Any?) {}
                override fun sessionQuery(query: Any?): Any? = null
            }
        }

        override fun newValueFactory(uri: String): ValueFactory = DefaultValueFactory(uri)
    }.also { it.transportControl(Transport.START_AND_WAIT_UP, 4000) }

    private fun answer(transport: TransportMessage, sender: Who?, call: Message) {
        val type = call.type()
        calls += type.name
        received += call to transport
        val reply = call.reply()
        when (type) {
            RemotingTypes.MT_GET_MAP_BY_NAME -> reply.put(DefaultValueFactory._mf_result, HashMap<Any, Any>(capabilities))
            RemotingTypes.MT_GET_ACTIVE_ID, RemotingTypes.MT_GET_KEY_INDEX, RemotingTypes.MT_REGISTER_APPLICATION,
            RemotingTypes.MT_REGISTER_VERSIONED_APP, RemotingTypes.MT_OPEN_RESOURCE, RemotingTypes.MT_GET_CAPACITY ->
                reply.put(DefaultValueFactory._mf_result, handles.getAndIncrement())
            MessageIds.verGetVersionType -> reply.put(DefaultValueFactory._mf_result, BMWRemoting.VersionInfo(5, 0, 0))
        }
        transport.transportMessage(sender, reply)
        if (type == RemotingTypes.MT_SET_CONNECTION_STATE) {
            // A CDS read: the value comes as a change event carrying the read's ident.
            val name = call.get(RemotingTypes.FIELD_TEXT) as String
            transport.transportMessage(null, Message(HmiMessages.CDS_PROPERTY_CHANGED_EVENT, call.vf()).apply {
                put(HmiMessages.SESSION_ID, call.get(RemotingTypes.FIELD_HANDLE))
                put(HmiMessages.IDENT, call.get(RemotingTypes.FIELD_LABEL))
                put(HmiMessages.PROPERTY_NAME, name)
                put(HmiMessages.PROPERTY_VALUE, carData[name])
            })
        }
    }

    /** Sends the head unit's event to the app on the connection where [call] came. */
    fun event(call: Pair<Message, TransportMessage>, type: Type, vararg fields: Pair<Field, Any?>) {
        call.second.transportMessage(null, Message(type, call.first.vf()).apply { fields.forEach { put(it.first, it.second) } })
    }

    fun stop() {
        listener.transportControl(Transport.STOP_AND_WAIT_DOWN, 4000)
    }
}
