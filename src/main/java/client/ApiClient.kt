package client

class ApiClient
