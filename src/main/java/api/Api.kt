/*
 * A class built from an ApiClient at construction that declares no members.
 */
package api

import client.ApiClient

class Api(client: ApiClient)
