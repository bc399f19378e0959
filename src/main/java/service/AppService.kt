/*
 * Empty interface, implemented by AppServiceImpl without adding any members.
 */
package service

interface AppService
