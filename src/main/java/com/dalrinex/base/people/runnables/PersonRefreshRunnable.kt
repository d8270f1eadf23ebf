/*
 * Loader job that fetches one person by ID and adds the parsed Person to PeopleStore. The
 * constructor files the job under the PERSON_FETCH group and indexes it by the ID. It then queues
 * a single action whose form field data carries a MobileMessage built from that ID, and
 * onActionComplete interprets the reply.
 */
package com.dalrinex.base.people.runnables

import com.google.gson.Gson
import com.dalrinex.base.core.ErrorCode
import com.dalrinex.base.core.Request
import com.dalrinex.base.core.helpers.GsonHelper
import com.dalrinex.base.core.loaders.LoaderAction
import com.dalrinex.base.core.loaders.LoaderRunnable
import com.dalrinex.base.core.message.MobileMessage
import com.dalrinex.base.people.objects.Person
import com.dalrinex.base.people.stores.PeopleStore

class PersonRefreshRunnable(peopleID:Int) : LoaderRunnable() {
	//region Construction
    init {
        setActionGroup(Request.PERSON_FETCH.group)
        setIndex(peopleID)
        val loaderAction = LoaderAction(Request.PERSON_FETCH)
        loaderAction.addFormValue("data",MobileMessage.create(peopleID))
        addAction(loaderAction)
    }
	//endregion

	//region Overrides
    override fun onBeginProcess(): Boolean {
        return true
    }

    override fun onEndProcess() {
    }

    override fun onActionComplete(loaderAction: LoaderAction): Boolean {
        // Only an error-free JSON reply is parsed. A reply whose message reports an error passes
        // that error to the action, any other reply is marked NO_DATA, and true is returned only
        // after the person has been stored.
        if (loaderAction.hasNoError() && loaderAction.isContentJSON) {
            val response = MobileMessage.createFromContent(loaderAction.contentString)

            if (response.hasError()) {
                loaderAction.setError(response.error)
            } else {
                    val gson:Gson = GsonHelper.create()

                    val person = gson.fromJson(response.data, Person::class.java)

                    PeopleStore.addPerson(person)

                    return true
            }

        } else {
            loaderAction.setError(ErrorCode.NO_DATA.code)
        }
        return false
        }
	//endregion
}
